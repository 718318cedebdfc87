package cytaren.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event without data: trigger() runs every listener added, in the order they were added.
 */
public class Trigger implements RunnableListenerList {

  private List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();
  private ThreadLocal<Boolean> running = new ThreadLocal<Boolean>();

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
   * disturb the current round. A trigger from one of its own listeners on that thread is dropped.
   */
  public void trigger() {
    if (running.get() != null)
      return;
    running.set(true);
    try {
      for (Runnable r : listeners)
        r.run();
    } finally {
      running.remove();
    }
  }
}
