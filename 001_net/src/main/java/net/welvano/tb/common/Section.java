/*
 * A named character range of a text, start inclusive and end exclusive, that can be written to and
 * read back from a Tree with keys start, end and name.
 */
package net.welvano.tb.common;

import cytaren.util.ToTree;
import cytaren.util.Tree;

public class Section implements ToTree
{
  public int start;
  public int end;
  public String name;
  public Section(int start, int end) {
    this(start, end, "");
  }

  public Section(int start, int end, String name) {
    this.start = start;
    this.end = end;
    // A null name is stored as "", so toTree always writes a string.
    this.name = (name == null) ? "" : name;
  }

  public Section(Tree tree)
  {
    start = tree.getInt("start");
    end = tree.getInt("end");
    name = tree.getString("name");
  }

  @Override public Tree toTree()
  {
    return new Tree("section").set("start", start).set("end", end).set("name", name);
  }

  /** Get text corresponding to section. */
  public String getText(String text) {
    // substring throws when end is past the text, or start is negative or greater than end.
    return text.substring(start, end);
  }
}
