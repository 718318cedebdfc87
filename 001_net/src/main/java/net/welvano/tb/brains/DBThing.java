/*
 * Typed view over one thing tree from things.txt, reading and writing the TH_ keys that Brain also
 * uses. Setters change the wrapped tree directly, and getTree and toTree hand out that same
 * object.
 */
package net.welvano.tb.brains;

import cytaren.util.ObjectUtil;
import cytaren.util.ToTree;
import cytaren.util.Tree;

public class DBThing implements ToTree {
  protected Tree tree;

  public DBThing(Tree tree_) {
    tree = tree_;
  }

  public DBThing(String type) {
    tree = new Tree();
    setType(type);
  }

  public void setType(String type) {
    tree.setString(Brain.TH_TYPE, type);
  }

  /**
   * 0 when the tree has no id yet, as before Brain.addThing assigns one.
   */
  public int getID() {
    return tree.getInt(Brain.TH_ID, 0);
  }

  public String getType() {
    return tree.getString(Brain.TH_TYPE);
  }

  public Tree getTree() {
    return tree;
  }

  public Tree toTree() { return tree; }

  public boolean typeIs(String type) { return ObjectUtil.equals(type, getType()); }

  public String getComment() { return tree.getString(Brain.TH_COMMENT, ""); }

  public void setComment(String comment) { tree.setString(Brain.TH_COMMENT, comment); }
  
}
