package net.welvano.tb.tb07;

import cytaren.util.Tree;

/**
 * A numbered declaration, as in "12. term": its number and its term.
 */
public class TBDecl {
  public final int nr;
  public final Tree content;

  public TBDecl(int nr, Tree content) {
    this.nr = nr;
    this.content = content;
  }
}
