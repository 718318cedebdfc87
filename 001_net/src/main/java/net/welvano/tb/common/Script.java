/*
 * An ordered list of input/output examples, with helpers to build, slice, read and iterate it. The
 * varargs constructor pairs strings up, so ("a","1","b","2") yields a => 1 and b => 2. The
 * examples field is public and is the same list that iterator, get and remove work on.
 */
package net.welvano.tb.common;

import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvano.tb.tb01.crispengine.solving.Example;

public class Script implements Iterable<Example> {

    public ArrayList<Example> examples = new ArrayList<>();

    public Script() { }

    public Script(String...inputsAndOutputs) {
        int n = inputsAndOutputs.length;
        // Odd count test: n & 1 is 1 for any odd n, e.g. 3 strings throw before any example is
        // added.
        if ((n & 1) != 0) throw new RuntimeException("String count should be even: " + n);
        for (int i = 0; i < n; i += 2) addExample(inputsAndOutputs[i], inputsAndOutputs[i+1]);
    }

    public void add(Example example) {
        examples.add(example);
    }

    public String toString() {
        List<String> lines = new ArrayList<String>();
        for (Example e: examples)
            lines.add(e.input + " => " + e.output);
        // One line per example, e.g. a => 1 and b => 2 joined by a newline; an empty script gives
        // the join of no lines.
        return StringUtil.join("\n", lines);
    }

   public void addExample(String input, String output) {
       add(new Example(input, output));
   }

    public int length() { return examples.size(); }

    /**
     * subList's end is exclusive, so subscript(0, 2) takes examples 0 and 1. The List constructor
     * copies the view into a new ArrayList, so later changes to either script's list don't affect
     * the other.
     */
    public Script subscript(int startIndex, int endIndex) {
        return new Script(examples.subList(startIndex, endIndex));
    }

    public Script(List<Example> examples) {
        this.examples = new ArrayList<Example>(examples);
    }

    public Example get(int idx) { return examples.get(idx); }

    public void remove(int idx) { examples.remove(idx); }

    public String getInput(int idx) { return examples.get(idx).input; }

    public String getOutput(int idx) { return examples.get(idx).output; }

    public void addAll(Script script) {
        // Appends the other script's Example objects themselves, so both scripts then hold the
        // same instances.
        examples.addAll(script.examples);
    }

    public void addExample(String input, String[] extraInputs, String output) {
        examples.add(new Example(input, extraInputs, output));
    }

    @Override public Iterator<Example> iterator() { return examples.iterator(); }

    // old syntax, same as addExample
    public void example(String in, String out) { addExample(in,out); }

    public boolean isEmpty() { return examples.isEmpty(); }
}
