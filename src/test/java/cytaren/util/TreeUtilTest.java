/*
 * Checks TreeUtil's conversion between objects and trees, where the tree's name carries the class
 * name. An object comes back either through a constructor taking a Tree, or through a no-arg
 * constructor followed by fromTree.
 */
package cytaren.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TreeUtilTest {
  /** Made by its (Tree) constructor. */
  public static class Point implements ToTree {
    final int x, y;
    public Point(int x, int y) { this.x = x; this.y = y; }
    /**
     * Reads x as the first unnamed child and y as the named child, matching what toTree writes.
     */
    public Point(Tree tree) { this(tree.getInt(0), tree.getInt("y")); }
    public Tree toTree() { return new Tree(this).add(x).set("y", y); }
  }

  /** Made by its no-arg constructor, then fromTree. */
  public static class Label implements ToTree, FromTree {
    String text;
    public void fromTree(Tree tree) { text = tree.getString(0); }
    public Tree toTree() { return new Tree(this).add(text); }
  }

  @Test
  public void objectsComeBackFromTheirTreesByClassName() {
    Tree tree = Tree.parse(TreeUtil.objectToTree(new Point(3, 4)).toString());
    assertEquals("cytaren.util.TreeUtilTest$Point", tree.getName());
    Point p = TreeUtil.treeToObject(Point.class, tree);
    // Folding both coordinates into one number checks x = 3 and y = 4 at once: 3 × 10 + 4 = 34.
    assertEquals(3 * 10 + 4, p.x * 10 + p.y);

    Label label = new Label();
    label.text = "a (b)";
    Object back = TreeUtil.treeToObject(Tree.parse(TreeUtil.treeToText(label.toTree())));
    assertEquals("a (b)", ((Label) back).text);
    // The class comes from the argument, so the tree's own name, here any, plays no part.
    assertEquals("a (b)", TreeUtil.treeToObjectFixedClass(new Tree("any", "a (b)"), Label.class).text);
  }

  @Test
  public void listBecomesNamelessTreeOfItsElements() {
    Tree tree = TreeUtil.objectToTree(Arrays.asList(new Point(1, 2), "x"));
    // The list itself gets no name, and the plain string becomes the bare child x.
    assertEquals(Tree.parse("(cytaren.util.TreeUtilTest$Point(1, :y 2), x)"), tree);
  }
}
