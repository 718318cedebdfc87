package net.welvano.tb.tb11;

import cytaren.util.Tree;

/**
 * Answers one input at a time; what it wants to remember between inputs goes in its cookies.
 */
public abstract class Personality {
  protected Tree cookies = new Tree();

  /** The answer, or null for none. */
  public abstract String compute(String input);

  public Tree getCookies() {
    return cookies;
  }

  public void setCookies(Tree cookies) {
    this.cookies = cookies;
  }
}
