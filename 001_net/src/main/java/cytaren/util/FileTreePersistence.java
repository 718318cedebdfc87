package cytaren.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps a tree in a text file, in its multi-line text form (UTF-8).
 */
public class FileTreePersistence implements TreePersistence {
  private final File file;

  public FileTreePersistence(File file) { this.file = file; }
  public FileTreePersistence(String file) { this(new File(file)); }

  public Tree load() {
    if (!file.exists()) return null;
    try {
      return Tree.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public Tree load(Tree defaultTree) {
    Tree tree = load();
    return tree != null ? tree : defaultTree;
  }

  /** Loads the tree, an empty one if the file is missing. */
  public Tree loadNotNull() { return load(new Tree()); }

  public void store(Tree tree) {
    try {
      if (tree == null) Files.deleteIfExists(file.toPath());
      else Files.write(file.toPath(), (tree.toMultiLineString() + "\n").getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public boolean fileExists() { return file.exists(); }
}
