package net.welvano.tb.brains;

/**
 * Told when a brain starts and ends a longer activity, such as "Solving".
 */
public interface ActivityListener {
  public void activityStarted(String description);
  public void activityDone(String description);
}
