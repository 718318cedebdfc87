package prophecy.t.t02;

import cytaren.util.Tree;

public class Arguments {

  private Tree tree;

  public Arguments(String[] args) {
    tree = ArgsUtil.toTree(args);

  }

  /**
   * Throws when fName has no value, so callers never receive null back.
   */
  public String getMandatory(String fName) {
    String value = tree.getString(fName);
    if (value == null) {
      throw new RuntimeException("Mandatory argument " + Tree.quoteString(fName) + " missing");
    }
    return value;

  }

  public int getInt(String fName, int i) {
    return tree.getInt(fName, i);

  }

}
