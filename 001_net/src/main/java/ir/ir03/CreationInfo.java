/*
 * Records which accessor created a thing and when, in milliseconds, and converts to and from a
 * Tree under the keys "a" and "t".
 */
package ir.ir03;

import cytaren.util.Tree;

public class CreationInfo {

  public String accessor;
  public long time;

  public CreationInfo(String accessor, long time) {
    this.accessor = accessor;
    this.time = time;
  }
  
  
  public CreationInfo(Tree t) {
    this.accessor = t.getString("a");
    this.time = t.getLong("t");
  }

  public Tree toTree() { return new Tree().set("a", accessor).set("t", time); }

}
