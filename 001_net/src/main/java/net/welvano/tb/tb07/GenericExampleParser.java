/*
 * Splits a template into literal text pieces and Generic placeholders written as <name>, keeping
 * their order; a '<' with no later '>' throws, quoting the original input.
 */
package net.welvano.tb.tb07;

import java.util.ArrayList;
import java.util.List;

public class GenericExampleParser {

  public static class Generic {
    String name;

    public Generic(String name) {
      this.name = name;
    }
  }

  public static List<Object> parse(String input) {
    String orig = input;
    List<Object> result = new ArrayList<>();
    while (input.length() != 0) {
      int gstart = input.indexOf('<');
      if (gstart < 0) {
        result.add(input);
        break;
      }
      if (gstart > 0) {
        result.add(input.substring(0, gstart));
      }
      // Searching from gstart + 1 keeps a nested '<' inside the name: "a<b<c>d" yields "a",
      // Generic("b<c"), "d".
      int end = input.indexOf('>', gstart + 1);
      if (end < 0) {
        throw new RuntimeException("Malformed input: " + orig);
      }
      result.add(new Generic(input.substring(gstart + 1, end)));
      input = input.substring(end + 1);
    }
    return result;
  }

}
