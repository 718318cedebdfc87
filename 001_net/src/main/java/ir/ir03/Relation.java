/*
 * A typed, directed edge from a to b that is itself an Id, so it is numbered, saved and stamped
 * like other things and registers in the web's relations map.
 */
package ir.ir03;

import cytaren.util.Tree;

public class Relation extends Id {
  
  Id a;
  Id b;
  String type;
  
  public Relation(LWeb web, Id a, Id b, String type) {
    super(web);
    this.a = a;
    this.b = b;
    this.type = type;
    this.web.relations.put(id, this);
  }

  public Relation(LWeb web, Tree t) {
    super(web, t);
    a = web.things.get(t.getInt("a"));
    b = web.things.get(t.getInt("b"));
    type = t.getString("type");
    web.relations.put(id, this);
  }

  @Override
  public Tree toTree() {
    return web.stumpTree("rel", this)
      .set("a", a.id)
      .set("b", b.id)
      .set("type", type);
  }

  /**
   * Endpoints are compared by identity, not equals, so a query must pass the very objects held in
   * the web.
   */
  public boolean matches(Id a, String reltype) {
    return this.a == a &&
      this.type.equals(reltype);
  }

  public boolean matches(String reltype, Id b) {
    return this.b == b &&
      this.type.equals(reltype);
  }

}
