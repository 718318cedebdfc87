/*
 * Turns a Script of at least two examples into a CTask by splitting it: the first half, rounded
 * up, becomes the public script and the rest the secret one, and each ScriptMaker returns that
 * same Script object on every call.
 */
package net.welvano.tb.tb01.crispengine.defuzz;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.ScriptMaker;

public class Defuzz1 {

  public static CTask defuzz(final Script script, String taskName) {
    int n = script.length();
    if (script.length() < 2) {
      throw new RuntimeException("Script is too short to defuzz (need at least 2 examples)");
    }
    // E.g. 5 examples give split 3, so subscript(0, 3) and subscript(3, 5); 2 examples give
    // subscript(0, 1) and subscript(1, 2).
    int split = (n + 1) / 2;
    final Script publicPart = script.subscript(0, split);
    final Script secretPart = script.subscript(split, n);
    return new CTask(taskName, new ScriptMaker() {
      @Override public Script makeScript() {
        return publicPart;
      }
    }, new ScriptMaker() {
      @Override public Script makeScript() {
        return secretPart;
      }
    });
  }

}
