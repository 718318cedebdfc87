/*
 * A line of text with a type, "line" by default, that registers itself with the web when
 * constructed and saves both text and type.
 */
package ir.ir03;

import cytaren.util.Tree;

public class Line extends Id {

  public String type = "line";

  Line(LWeb web, String text) {
    super(web, text);
    web.addLine(this);
  }

  Line(LWeb web, String type, String text) {
    super(web, text);
    web.addLine(this);
    this.type = type;
  }

  public Line(LWeb web, Tree t) {
    super(web, t);
    web.addLine(this);
    // A tree without "type" falls back to "line".
    type = t.getString("type", "line");
  }

  @Override
  public Tree toTree() {
    return web.stumpTree("line", this).set("text", text).set("type", type);
  }
  
}
