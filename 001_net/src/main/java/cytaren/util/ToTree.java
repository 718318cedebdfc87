package cytaren.util;

/**
 * Implementers provide a toTree method, that returns the state of the
 * instance as a tree.
 */
public interface ToTree {
  /**
   * Captures this instance's current state as a Tree.
   */
  public Tree toTree();
}
