package cytaren.util;

/**
 * An interface that allows for Runnable listeners to be added and removed.
 */
public interface RunnableListenerList {

  /**
   * Registers r; calling removeListener with the same instance undoes this.
   */
  public void addListener(Runnable r);

  public void removeListener(Runnable r);
}
