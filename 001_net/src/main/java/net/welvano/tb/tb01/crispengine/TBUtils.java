/*
 * Shared engine helpers: calling Solutions and Runnables with any Throwable swallowed and passed
 * to Errors.silentException, random letters and words from one shared Randomizer, prefix and
 * suffix search, per-example Script transforms, conversions between Trees and string maps, and
 * yes/no classification of outputs. The Script helpers build and return new Scripts.
 * transformInput and transformOutput return null as soon as the extractor gives null for any
 * example.
 */
package net.welvano.tb.tb01.crispengine;

import cytaren.util.Errors;
import cytaren.util.Randomizer;
import cytaren.util.RealRandomizer;
import cytaren.util.ToTree;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Section;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class TBUtils {

  private static Randomizer randomizer = new RealRandomizer();

  public static final String YES = "yes";
  public static final String NO = "no";

  /**
   * Returns null if compute throws anything, Errors included, so a caller cannot tell a thrown
   * failure from a real null output.
   */
  public static String safeCall(Solution solution, String input) {
    try {
      return solution.compute(input);
    } catch (Throwable e) {
      silencedException(e);
      return null;
    }
  }

  /**
   * Same as the String overload, but also passes the example's additionalInfo.
   */
  public static String safeCall(Solution solution, Example example) {
    try {
      return solution.compute(example.input, example.additionalInfo);
    } catch (Throwable e) {
      silencedException(e);
      return null;
    }
  }

  private static void silencedException(Throwable e) {
    Errors.silentException(e);
  }

  public static void safeCall(Runnable runnable) {
    try {
      runnable.run();
    } catch (Throwable e) {
      silencedException(e);
    }
  }

  public static String randword(int min, int max) {
    int len = randint(min, max);
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < len; i++) {
      buf.append(randletter());
    }
    return buf.toString();
  }

  public static char randletter() {
    // Adding 0 to 25 to 'a' yields a lowercase ASCII letter from a to z.
    return (char) ('a' + randint(0, 25));
  }

  /**
   * Passes max + 1 as the upper bound, so when Randomizer.random excludes its upper bound, both
   * min and max can be drawn.
   */
  public static int randint(int min, int max) {
    return randomizer.random(min, max + 1);
  }

  public static String repr(Object o) {
    // A ToTree object is shown by its tree text, which is then quoted like any other string; null
    // is shown as unquoted null.
    if (o instanceof ToTree) {
      o = ((ToTree) o).toTree().toString();
    }
    return o == null ? "null" : Tree.quoteString(o.toString());
  }

  public static String randword() {
    return randword(1, 3);
  }

  public static String commonPrefix(String a, String b) {
    int i = 0;
    // Stops at the first differing char or at the end of the shorter string; e.g. "reverse" and
    // "revert" share "rever".
    while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) {
      i++;
    }
    return a.substring(0, i);
  }

  public static String commonSuffix(String a, String b) {
    int i = 0;
    // Compares from the end: "walking" and "talking" share "alking".
    while (i < a.length() && i < b.length() && a.charAt(a.length() - 1 - i) == b.charAt(b.length() - 1 - i)) {
      i++;
    }
    return a.substring(a.length() - i);
  }

  public static Script transformInput(Solution extractor, Script script) {
    Script s = new Script();
    for (Example example : script.examples) {
      // Exceptions from the extractor propagate here, because this method does not use safeCall.
      String input = extractor.compute(example.input);
      if (input == null) return null;
      s.addExample(input, example.output);
    }
    return s;
  }

  public static Script transformOutput(Solution extractor, Script script) {
    Script s = new Script();
    for (Example example : script.examples) {
      String output = extractor.compute(example.output);
      if (output == null) return null;
      s.addExample(example.input, output);
    }
    return s;
  }

  public static boolean inputsAreEqual(Script script1, Script script2) {
    // Only the first n examples of script2 are compared, so a longer script2 can still match,
    // while a shorter one fails on get.
    int n = script1.examples.size();
    for (int i = 0; i < n; i++) {
      if (!script1.examples.get(i).input.equals(script2.examples.get(i).input)) {
        return false;
      }
    }
    return true;
  }

  public static String[] split(String input, String separator) {
    // String.split treats the separator as a regular expression and drops trailing empty strings.
    return input.split(separator);
  }

  public static boolean outputsContainInputs(Script script) {
    for (Example e : script) {
      // This is a substring test: input "ab" passes with output "xaby".
      if (!e.output.contains(e.input)) {
        return false;
      }
    }
    return true;
  }

  public static Solution solutionFromTree(Tree tree) {
    return TreeUtil.treeToObject(Solution.class, tree);
  }

  public static Map<String, String> treeToMap(Tree tree) {
    HashMap<String, String> map = new HashMap<String, String>();
    // A null tree gives an empty map, and mapToTree likewise gives an empty Tree for a null map.
    if (tree != null) {
      for (String name : tree.names()) {
        map.put(name, tree.getUnquotedString(name));
      }
    }
    return map;
  }

  public static Tree mapToTree(Map<String, String> info) {
    Tree t = new Tree();
    if (info != null) {
      for (String key : info.keySet()) {
        t.add(key, info.get(key));
      }
    }
    return t;
  }

  public static String sectionsToString(Section... sections) {
    Tree tree = new Tree("sections");
    for (Section section : sections) {
      // Each section becomes a subtree of start and end, followed by the name only when it is
      // non-empty.
      Tree tSection = new Tree().add(section.start).add(section.end);
      if (section.name.length() != 0) {
        tSection.add(section.name);
      }
      tree.add(tSection);
    }
    return tree.toString();
  }

  public static Map<String, String> additionalInfos(String... data) {
    // The low bit rejects odd counts, because arguments are read as key, value pairs; a repeated
    // key keeps its last value.
    if ((data.length & 1) != 0) {
      throw new RuntimeException("Odd number of arguments");
    }
    Map<String, String> map = new HashMap<String, String>();
    for (int i = 0; i < data.length; i += 2) {
      map.put(data[i], data[i + 1]);
    }
    return map;
  }

  public static boolean isYes(String input) {
    return YES.equals(input);
  }

  public static String yesNo(boolean flag) {
    return flag ? YES : NO;
  }

  public static Script yesExamples(Script script) {
    Script s = new Script();
    for (Example example : script) {
      if (isYes(example.output)) {
        s.add(example);
      }
    }
    return s;
  }

  public static Script noExamples(Script script) {
    Script s = new Script();
    for (Example example : script) {
      if (isNo(example.output)) {
        s.add(example);
      }
    }
    return s;
  }

  public static boolean isNo(String input) {
    // Anything except exactly "yes" counts as no, including null, so yesExamples and noExamples
    // split a script with no overlap.
    return !isYes(input);
  }

  public static String commonPrefix(Script script) {
    // Starts from the first input and narrows it pair by pair; e.g. "abc", "abd", "ax" gives "a".
    String pre = script.getInput(0);
    for (int i = 1; i < script.length(); i++) {
      pre = commonPrefix(pre, script.getInput(i));
    }
    return pre;
  }

}
