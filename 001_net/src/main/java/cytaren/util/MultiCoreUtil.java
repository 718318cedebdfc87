package cytaren.util;

/**
 * Thread helpers.
 */
public class MultiCoreUtil {

  /**
   * Thread.sleep without the checked exception: an interrupt ends it with a RuntimeException.
   */
  public static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Blocks the calling thread for good, e.g. to keep a main thread alive for others.
   */
  public static void sleepForever() {
    while (true)
      sleep(Long.MAX_VALUE);
  }
}
