package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

import tb.sol_preExtract;

/**
 * One assumption about how a task's outputs come from its inputs. run checks the examples against
 * it and hands the solutions it suggests to the solver's trySolution.
 */
public abstract class Trait {
  protected SolverM solver;

  public abstract void run();

  protected Script makeScript() {
    return solver.makeScript();
  }

  protected boolean verbose() {
    return solver.isVerbose();
  }

  protected void log(String text) {
    solver.log(text);
  }

  /**
   * Assumes the output is made from what extractor takes out of the input: the task on the
   * extracted inputs is solved by a subsolve, and extractor followed by that solution is tried.
   * An extractor that fails on an input, or changes no input, is no step forward and is dropped.
   */
  protected void tryExtractor(Solution extractor) {
    Script script = makeScript();
    Script extracted = TBUtils.transformInput(extractor, script);
    if (extracted == null || TBUtils.inputsAreEqual(script, extracted))
      return;
    Solution solution = solver.subsolve(extractor.toString(), extracted);
    if (solution != null)
      solver.trySolution(new sol_preExtract(extractor, solution));
  }
}
