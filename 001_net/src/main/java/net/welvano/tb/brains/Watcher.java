package net.welvano.tb.brains;

/**
 * Follows a solver's work: log messages and the begin and end of steps.
 */
public abstract class Watcher {
  public abstract boolean isVerbose();
  public abstract void log(Object description);
  public abstract void begin(Object description);
  public abstract void done(Object description);
}
