package ruap.exp.ruap02;

import cytaren.util.Tree;

/**
 * The values a controlling player polls every second, as RuapServer's regularUpdate answers them.
 */
public class RegularUpdate {
  public int songPosition;
  /** True once a later connection has taken over the player. */
  public boolean anotherTakeover;

  public RegularUpdate(Tree tree) {
    songPosition = tree.getInt("songPosition");
    anotherTakeover = tree.getBool("anotherTakeover");
  }
}
