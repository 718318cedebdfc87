package net.welvano.tb.common;

import cytaren.util.FromTree;
import cytaren.util.ToTree;
import cytaren.util.Tree;

/**
 * An object that is stored as a tree named after its class, so TreeUtil.treeToObject can make it
 * again. Subclasses with state override toTree and fromTree.
 */
public abstract class PersistentObject implements ToTree, FromTree {
  public Tree toTree() { return new Tree(this); }

  public void fromTree(Tree tree) {}
}
