package net.welvano.tb.tb01.crispengine.monitoring;

import net.welvano.tb.tb01.crispengine.solving.SolverM;

/**
 * Records the subsolves of a solver run as a SubsolveTree. Call init before the solver runs.
 */
public class SubsolveTreeMaker {
  private SubsolveTree tree;

  public void init(SolverM solver) {
    tree = new SubsolveTree(solver);
    solver.setSubsolveTree(tree);
  }

  public SubsolveTree getTree() {
    return tree;
  }
}
