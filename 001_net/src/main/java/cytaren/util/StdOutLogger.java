/*
 * Writes each logged message as one line to standard output.
 */
package cytaren.util;

public class StdOutLogger extends AbstractLogger {

  @Override
  public void logImpl(String message) {
    System.out.println(message);
  }

}
