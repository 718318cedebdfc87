package cytaren.util;

/**
 * Allows a tool to observe whether a longer running job should be cancelled or not.
 */
public interface ProgressControl {
  /**
   * Long-running jobs poll this and stop early once it returns true.
   */
  public boolean isCancelled();
}
