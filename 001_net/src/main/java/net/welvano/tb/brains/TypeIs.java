package net.welvano.tb.brains;

import cytaren.util.Tree;

/**
 * Holds for things of the given type (th_type).
 */
public class TypeIs implements ThingPred {
  private String type;

  public TypeIs(String type) {
    this.type = type;
  }

  public boolean check(Tree tree) {
    return new DBThing(tree).typeIs(type);
  }
}
