package cytaren.util;

/**
 * A place a single tree is stored in, such as a file.
 */
public interface TreePersistence {
  /** The stored tree, null if nothing is stored. */
  public Tree load();

  /** The stored tree, or defaultTree if nothing is stored. */
  public Tree load(Tree defaultTree);

  /** Replaces the stored tree; null removes it. */
  public void store(Tree tree);

  public boolean fileExists();
}
