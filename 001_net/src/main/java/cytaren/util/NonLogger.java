package cytaren.util;

/**
 * A logger that does nothing...
 */
public class NonLogger extends AbstractLogger {

  /**
   * Discards every message, so logging through it produces no output.
   */
  @Override
  public void logImpl(String message) {
    // do nothing
  }
}
