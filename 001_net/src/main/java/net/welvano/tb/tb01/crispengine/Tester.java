/*
 * Runs a Computer on all strings but the last and compares its output with the last string,
 * printing Test OK on a match and otherwise throwing with the computer's description.
 */
package net.welvano.tb.tb01.crispengine;

import cytaren.util.ObjectUtil;

public class Tester {

  public static void test(Computer computer, String... script) {
    String[] input = new String[script.length - 1];
    System.arraycopy(script, 0, input, 0, input.length);
    String output = computer.compute(input);
    boolean ok = script[script.length - 1].equals(output);
    if (ok) {
      System.out.println("Test OK");
    } else {
      throw new RuntimeException("Test failed (" + ObjectUtil.nice(computer) + ")");
    }
  }

}
