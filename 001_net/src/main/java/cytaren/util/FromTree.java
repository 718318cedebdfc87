package cytaren.util;

/**
 * Implementers restore their internal state from a tree.
 */
public interface FromTree {
  /**
   * Replaces this instance's state with what the given tree holds.
   */
  public void fromTree(Tree tree);
}
