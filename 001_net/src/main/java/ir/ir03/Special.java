/*
 * Built-in markers such as true and false, with ids given by the caller and creation credited to
 * "special".
 */
package ir.ir03;

import cytaren.util.Tree;

public class Special extends Id {
  
  public Special(LWeb web, int id, String name) {
    super(web, id);
    text = name;
    creation = new CreationInfo("special", System.currentTimeMillis());
  }
  
  @Override
  public Tree toTree() {
    return web.stumpTree("special", this);
  }

}
