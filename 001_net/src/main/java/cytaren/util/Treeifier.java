package cytaren.util;

/**
 * Handed to {@link ToTree2} objects to turn their parts into trees.
 */
public class Treeifier {
  /** Like TreeUtil.objectToTree. */
  public Tree toTree(Object o) {
    return TreeUtil.objectToTree(o);
  }
}
