package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * A condition on a thing's tree.
 */
public interface ThingPred {
  /** Holds for every thing. */
  public static final ThingPred TRUE = new ThingPred() {
    public boolean check(Tree tree) { return true; }
  };

  public boolean check(Tree tree);
}
