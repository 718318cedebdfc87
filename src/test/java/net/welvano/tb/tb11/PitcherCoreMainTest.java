package net.welvano.tb.tb11;

import static org.junit.Assert.assertTrue;

import net.welvano.tb.tb12.Sandbox;

import org.junit.Test;

import snippets.Stdout;

public class PitcherCoreMainTest {

  /** The printed glue, run as verify runs it, pitches a solution against its test case. */
  @Test
  public void mainPrintsTheGlueThatVerifyRuns() throws Exception {
    String out = Stdout.of(() -> PitcherCore.main(new String[0]));
    Sandbox sandbox = new Sandbox(null);
    sandbox.setInner("solutionSnippet", "return input * 2");
    sandbox.setInner("verifierSnippet", "return solution(21) == 42");
    sandbox.setInner("solutionName", "solution");
    sandbox.setInner("verifierName", "test case");
    assertTrue(sandbox.runLua(out, "glue").toboolean());
  }
}
