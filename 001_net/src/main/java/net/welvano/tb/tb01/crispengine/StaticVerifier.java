/*
 * Checks a Solution against a Script's examples in three ways: pass or fail, a printed per-example
 * report, or the fraction of examples matched. A Solution can be passed directly or built from a
 * Tree first. Each run goes through TBUtils.safeCall, so a solution that throws produces null, and
 * that example then fails.
 */
package net.welvano.tb.tb01.crispengine;

import cytaren.util.Tree;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class StaticVerifier {

  public static boolean verify(Script script, Tree solutionTree) {
    return verify(script, TBUtils.solutionFromTree(solutionTree));
  }

  public static boolean verify(Script script, Solution solution) {
    if (solution == null) {
      return false;
    }
    // An empty script passes, since the loop finds no mismatch.
    for (Example ex : script.examples) {
      String result = TBUtils.safeCall(solution, ex);
      if (!outputIsEqual(ex.output, result)) {
        return false;
      }
    }
    return true;
  }

  private static boolean outputIsEqual(String output1, String output2) {
    // A null on either side is a mismatch, even when both sides are null.
    if (output1 == null || output2 == null) {
      return false;
    }
    // For now, let's not care about CR/LF line breaks / line encoding
    output1 = output1.replaceAll("\r", "");
    // Stripping every CR lets "a\r\nb" match "a\nb".
    output2 = output2.replaceAll("\r", "");
    return output1.equals(output2);
  }

  public static void printVerificationReport(Script script, Solution function) {
    for (Example ex : script.examples) {
      // Only the input is passed here, so unlike verify and score the solution gets no
      // additionalInfo.
      String result = TBUtils.safeCall(function, ex.input);
      if (!outputIsEqual(ex.output, result)) {
        System.out.println("XX " + TBUtils.repr(ex.input) + " => " + TBUtils.repr(result) + " - expected: " + TBUtils.repr(ex.output));
      } else {
        System.out.println("ok " + TBUtils.repr(ex.input) + " => " + TBUtils.repr(result));
      }
    }
  }

  public static double score(Script script, Solution solution) {
    if (solution == null) {
      return 0;
    }
    int ok = 0;
    int count = script.examples.size();
    // An empty script scores 0 instead of dividing by zero.
    if (count == 0) {
      return 0;
    }
    for (Example ex : script.examples) {
      String result = TBUtils.safeCall(solution, ex);
      if (outputIsEqual(ex.output, result)) {
        ok++;
      }
    }
    // E.g. 3 matches out of 4 examples gives 0.75.
    return (double) ok / count;
  }

}
