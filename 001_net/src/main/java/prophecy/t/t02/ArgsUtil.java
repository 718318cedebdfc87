package prophecy.t.t02;

import cytaren.util.Tree;

public class ArgsUtil {

  /**
   * Command line to tree: "-name value" becomes the named child name, any other argument a
   * nameless child. E.g. "-port 5000 x" gives (x, :port 5000).
   */
  public static Tree toTree(String[] args) {
    Tree tree = new Tree();
    for (int i = 0; i < args.length; i++) {
      if (args[i].startsWith("-") && i + 1 < args.length) {
        tree.setString(args[i].substring(1), args[++i]);
      } else {
        tree.add(args[i]);
      }
    }
    return tree;

  }
}
