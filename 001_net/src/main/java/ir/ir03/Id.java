package ir.ir03;

import cytaren.util.Tree;

public abstract class Id {
  
  public LWeb web;
  public int id;
  
  public CreationInfo creation;
  
  public String text;
  
  /**
   * Takes the next id from the web's counter and registers itself in things.
   */
  Id(LWeb web) {
    this.web = web;
    id = web.idCounter++; 
    web.things.put(id, this);
  }
  
  Id(LWeb web, String text) {
    this(web);
    this.text = text;
  }
  
  /**
   * Uses the given id without touching idCounter, so the caller must keep it from clashing with
   * counter-issued ids.
   */
  Id(LWeb web, int id) {
    this.web = web;
    this.id = id;
    this.web.things.put(id, this);    
  }

  /**
   * Expects a "c" subtree holding creation info, and the text if there is one.
   */
  Id(LWeb web, Tree t) {
    this.web = web;
    id = t.getInt("id");
    creation = new CreationInfo(t.get("c"));
    text = t.getString("text");
    this.web.things.put(id, this);    
  }
  
  public void setCreationInfo(LWAccess writer) {
    creation = new CreationInfo(writer.accessor, System.currentTimeMillis());
  }
    
  public abstract Tree toTree();  // Don't call until everything is loaded
  
  @Override
  public String toString() { return toTree().toString(); }
  
}
