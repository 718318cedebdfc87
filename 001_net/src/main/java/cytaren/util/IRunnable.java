package cytaren.util;

/**
 * Similar to java.lang.Runnable, but with the additional possibility of
 * throwing an exception and the ability to pass back information.
 */
public interface IRunnable<A> {
  /**
   * Unlike Runnable.run, checked exceptions may escape and a result is returned.
   */
  public A run() throws Exception;
}
