package ir.ir03;

import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Elements are kept in insertion order, and toTree writes only their ids, not the elements
 * themselves.
 */
public class Bucket extends Id {
  
  List<Id> elements = new ArrayList<Id>();

  Bucket(LWeb web) { super(web); }
  
  public Bucket(LWeb web, int id) { super(web, id); }

  /** Starts empty; LWeb's second pass adds the elements once all things exist. */
  public Bucket(LWeb web, Tree t) { super(web, t); }

  @Override
  public Tree toTree() {
    return web.stumpTree("bucket", this).add(web.idListToTree(elements));
  }
  
  void add(Id element) { elements.add(element); }

}
