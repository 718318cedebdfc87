package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * Receives the solutions a solver submits, as trees.
 */
public interface SolutionListener {
  public void solutionSubmitted(Tree solution);
}
