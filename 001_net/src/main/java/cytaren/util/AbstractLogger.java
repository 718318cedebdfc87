package cytaren.util;

/**
 * A logger that writes all kinds of messages to one place, logImpl; surprises and alerts get a
 * prefix saying what they are.
 */
public abstract class AbstractLogger implements Logger {

  /**
   * Writes one message, which may span several lines.
   */
  public abstract void logImpl(String message);

  @Override
  public void log(String message) {
    logImpl(message);
  }

  @Override
  public void logSurprise(String message) {
    logImpl("Surprise: " + message);
  }

  @Override
  public void logAlert(String message) {
    logImpl("ALERT: " + message);
  }
}
