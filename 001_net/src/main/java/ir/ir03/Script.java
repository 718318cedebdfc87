/*
 * An ordered list of lines, saved as line ids; the Tree constructor leaves it empty and the
 * loading web's second pass fills it.
 */
package ir.ir03;

import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

public class Script extends Id {

  List<Line> lines = new ArrayList<Line>();

  Script(LWeb web, List<Line> lines) {
    super(web);
    this.lines.addAll(lines);
    web.scripts.put(id, this);
  }

  public Script(LWeb web, Tree t) {
    super(web, t);
    web.scripts.put(id, this);
  }

  @Override
  public Tree toTree() {
    return web.stumpTree("script", this).add(web.idListToTree(lines));
  }
  
}
