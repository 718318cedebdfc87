package cytaren.util;

/**
 * Receives the messages of {@link Log}; each thread may have its own.
 */
public interface Logger {
  /**
   * An ordinary progress or information message.
   */
  public void log(String message);

  /**
   * Something unexpected that did not stop the program.
   */
  public void logSurprise(String message);

  /**
   * Something that needs a person's attention.
   */
  public void logAlert(String message);
}
