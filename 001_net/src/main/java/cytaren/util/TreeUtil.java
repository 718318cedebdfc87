package cytaren.util;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collection;

/**
 * Objects to trees and back. A tree names the class of its object, e.g. "tb.solver_assoc"; the
 * object is made with a (Tree) constructor if the class has one, else with the no-arg constructor
 * and, for a {@link FromTree}, fromTree.
 */
public class TreeUtil {
  /** The object the tree names, which must be a baseClass. */
  public static <A> A treeToObject(Class<A> baseClass, Tree tree) {
    return baseClass.cast(treeToObject(tree));
  }

  public static Object treeToObject(Tree tree) {
    try {
      return treeToObjectFixedClass(tree, Class.forName(tree.getName()));
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  /** Makes a c from the tree, whatever class the tree names. */
  public static <A> A treeToObjectFixedClass(Tree tree, Class<A> c) {
    try {
      for (Constructor<?> ctor : c.getDeclaredConstructors())
        if (ctor.getParameterCount() == 1 && ctor.getParameterTypes()[0] == Tree.class) {
          ctor.setAccessible(true);
          return c.cast(ctor.newInstance(tree));
        }
      Constructor<A> ctor = c.getDeclaredConstructor();
      ctor.setAccessible(true);
      A a = ctor.newInstance();
      if (a instanceof FromTree) ((FromTree) a).fromTree(tree);
      return a;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  /** A ToTree's tree; a collection becomes a nameless tree of its elements; anything else a leaf of its text. */
  public static Tree objectToTree(Object o) {
    if (o instanceof ToTree) return ((ToTree) o).toTree();
    if (o instanceof ToTree2) return ((ToTree2) o).toTree(new Treeifier());
    if (o instanceof Collection) {
      Tree tree = new Tree();
      for (Object element : (Collection<?>) o) tree.add(objectToTree(element));
      return tree;
    }
    return new Tree(String.valueOf(o));
  }

  /** Blank text gives null. */
  public static Tree textToTree(String text) {
    return text.trim().isEmpty() ? null : Tree.parse(text);
  }

  /** null gives "". */
  public static String treeToText(Tree tree) {
    return tree == null ? "" : tree.toString();
  }

  /** null if the file does not exist. */
  public static Tree fromFile(File file) {
    return new FileTreePersistence(file).load();
  }

  public static Tree fromFile(String file) {
    return fromFile(new File(file));
  }

  /** False for null and for a nameless tree without children. */
  public static boolean notEmpty(Tree tree) {
    return tree != null && !(tree.isLeaf() && tree.getName().isEmpty());
  }
}
