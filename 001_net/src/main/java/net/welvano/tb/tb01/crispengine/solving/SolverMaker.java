package net.welvano.tb.tb01.crispengine.solving;

/**
 * Makes a fresh solver for each solving run.
 */
public interface SolverMaker {
  public SolverM make();
}
