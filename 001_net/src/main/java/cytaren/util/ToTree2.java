package cytaren.util;

/**
 * Implementers store their state to a {@link Tree}, using the given
 * {@link Treeifier}.
 */
public interface ToTree2 {
  /**
   * Like ToTree.toTree, but builds the tree with help from the given Treeifier.
   */
  public Tree toTree(Treeifier treeifier);
}
