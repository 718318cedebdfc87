/*
 * Names an interpreter class by its fully qualified name and registers itself in the web's
 * classRefs map under that name, so lookups by name return one shared instance.
 */
package ir.ir03;

import cytaren.util.Tree;

public class ClassRef extends Id {
  
  ClassRef(LWeb web, String className) {
    super(web);
    text = className;
    this.web.classRefs.put(className, this);
  }
  
  public ClassRef(LWeb web, int id) {
    super(web, id);
    throw new RuntimeException("make sure it is added to classRefs too");
  }

  public ClassRef(LWeb web, Tree t) {
    super(web, t);
    this.web.classRefs.put(text, this);
  }

  @Override
  public Tree toTree() {
    return web.stumpTree("classRef", this);
  }

  public String getClassName() { return text; }

}
