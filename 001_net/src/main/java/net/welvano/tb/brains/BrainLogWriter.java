package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * Receives one tree per change made to a brain.
 */
public interface BrainLogWriter {
  public void log(Tree tree);
}
