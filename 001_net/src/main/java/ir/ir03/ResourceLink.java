package ir.ir03;

import cytaren.util.Tree;

/** A link to a resource that is stored in some runtime memory space elsewhere. */
public class ResourceLink extends Id {

  Object resource;

  ResourceLink(LWeb web, Object resource) {
    super(web);
    this.resource = resource;
  }
  
  /** The resource itself is not in the tree, so a loaded link has none. */
  ResourceLink(LWeb web, Tree t) { super(web, t); }

  @Override public Tree toTree() {
    // Only the resource's class is written; the resource itself is not serialized.
    return web.stumpTree("resourceLink", this).add("type", resource == null ? null : resource.getClass());
  }

  public Object getResource() { return resource; }

}
