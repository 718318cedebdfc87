/*
 * Prints log messages to standard output with a "[log]" prefix, ignores begin and done, and never
 * reports itself verbose.
 */
package net.welvano.tb.brains;

public class DefaultWatcher extends Watcher {
  public boolean isVerbose() { return false; }
  public void log(final Object description) {
    System.out.println("[log] " + description);
  }
  public void begin(final Object description) {
  }
  public void done(final Object description) {
  }
}
