package net.welvano.tb.tb11;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.welvano.tb.tb12.Sandbox;

import org.junit.Test;

public class PitcherCoreMainTest {

  /** The printed glue, run as verify runs it, pitches a solution against its test case. */
  @Test
  public void mainPrintsTheGlueThatVerifyRuns() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      PitcherCore.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }
    Sandbox sandbox = new Sandbox(null);
    sandbox.setInner("solutionSnippet", "return input * 2");
    sandbox.setInner("verifierSnippet", "return solution(21) == 42");
    sandbox.setInner("solutionName", "solution");
    sandbox.setInner("verifierName", "test case");
    assertTrue(sandbox.runLua(out.toString(), "glue").toboolean());
  }
}
