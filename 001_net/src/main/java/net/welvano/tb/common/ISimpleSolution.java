package net.welvano.tb.common;

/**
 * Anything that turns an input text into an output text.
 */
public interface ISimpleSolution {
  public String compute(String input);
}
