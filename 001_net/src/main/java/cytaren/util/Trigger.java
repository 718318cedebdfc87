package cytaren.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event without data: trigger() runs every listener added, in the order they were added.
 */
public class Trigger implements RunnableListenerList {

  private List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

  @Override
  public void addListener(Runnable r) {
    listeners.add(r);
  }

  @Override
  public void removeListener(Runnable r) {
    listeners.remove(r);
  }

  /**
   * Runs the listeners on the calling thread; a listener added or removed meanwhile does not
   * disturb the current round.
   */
  public void trigger() {
    for (Runnable r : listeners)
      r.run();
  }
}
