package cytaren.util;

/**
 * Abstraction of the general notion of a (mathematical) function. Function in
 * this context implies a mapping from an input parameter 'a' to a return value
 * 'b':
 * 
 * <code>
 * <pre>
 * b = function(a);</pre>
 * </code>
 */
public interface Function<A, B> {
  /**
   * Returns the value this function assigns to the given input.
   */
  public B get(A a);
}
