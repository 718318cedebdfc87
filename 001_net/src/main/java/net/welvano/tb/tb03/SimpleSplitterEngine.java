package net.welvano.tb.tb03;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.defuzz.Defuzz1;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.StandardTraits;

/**
 * Splits the examples simply (see Defuzz1): the first half is solved with the standard traits, the
 * second half must come out right too, so the solution generalizes. Fewer than two examples give
 * no solution.
 */
public class SimpleSplitterEngine {
  private GenericEngineInput input;
  private Solution solution;

  public void setInput(GenericEngineInput input) {
    this.input = input;
  }

  public void run() {
    if (input.examples.length() < 2)
      return;
    SolverM solver = new SolverM(Defuzz1.defuzz(input.examples, "engine"), new StandardTraits());
    solver.run();
    solution = solver.getSolution();
  }

  /** null until run found one. */
  public Solution getSolution() {
    return solution;
  }
}
