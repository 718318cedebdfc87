/*
 * Turns a Tree holding "input" and "output" template strings into a concrete Example by filling
 * each <name> placeholder with random letters. Both templates are parsed, values are drawn for the
 * placeholder names found in the input, and one shared map fills both strings, so a name used in
 * input and output gets the same text. Only names whose part before the first digit is "word" are
 * accepted.
 */
package net.welvano.tb.tb07;

import cytaren.util.Randomizer;
import cytaren.util.RealRandomizer;
import cytaren.util.Tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb07.GenericExampleParser.Generic;

public class GenericExamples {

  static Randomizer r = new RealRandomizer();

  public static Example makeSpecificExample(Tree e) {
    String input = getInput(e);
    String output = getOutput(e);
    return makeSpecificExample(input, output);
  }
  private static Example makeSpecificExample(String input, String output) {
    List<Object> parsedInput = GenericExampleParser.parse(input);
    List<Object> parsedOutput = GenericExampleParser.parse(output);

    Map<String, String> values = makeValues(parsedInput);
    return new Example(transform(parsedInput, values), transform(parsedOutput, values));
  }

  private static String transform(List<Object> parsed, Map<String, String> values) {
    StringBuilder sb = new StringBuilder();
    for (Object o : parsed) {
      if (o instanceof Generic) {
        // A placeholder that appears only in the output has no entry and produces nothing.
        String replacement = values.get(((Generic) o).name);
        if (replacement != null) {
          sb.append(replacement);
        }
      } else {
        sb.append((String) o);
      }
    }
    return sb.toString();
  }

  private static Map<String, String> makeValues(List<Object> list) {
    Map<String, String> result = new HashMap<>();
    for (Object o : list) {
      if (o instanceof Generic) {
        String name = ((Generic) o).name;
        String val = makeValue(name);
        // A name repeated in the input is drawn again and overwrites the earlier value, so all its
        // occurrences get the last draw.
        result.put(name, val);
      }
    }
    return result;
  }

  private static String makeValue(String name) {
    String type = type(name);
    if (type.equals("word")) {
      return makeWord();
    } else {
      throw new RuntimeException("Unknown type in pattern: " + name);
    }
  }

  private static String makeWord() {
    // One letter when oneIn(5) holds, otherwise a length taken from r.random(2,5).
    int len = r.oneIn(5) ? 1 : r.random(2,5);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < len; i++) {
      sb.append(randomLetter());
    }
    return sb.toString();
  }

  private static char randomLetter() {
    return (char) ('a' + r.random(26));
  }

  private static String type(String name) {
    int i = 0;
    // The type is the prefix before the first digit: "word12" gives "word", and a name with no
    // digit is entirely type.
    while (i < name.length() && !Character.isDigit(name.charAt(i))) {
      i++;
    }
    return name.substring(0, i);
  }

  private static String getInput(Tree e) {
    return e.getString("input");
  }

  private static String getOutput(Tree e) {
    return e.getString("output");
  }

}
