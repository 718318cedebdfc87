package cytaren.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A repeating Swing timer bound to a component: once installed, it runs its Runnable (on the event
 * thread) every delay milliseconds while the component is showing, and pauses while it is not, so
 * a closed window stops its timer. stop() ends it for good.
 */
public class SwingTimerHelper {
  private final Timer timer;
  private Runnable runnable;
  private boolean stopped;

  public SwingTimerHelper(int delay) {
    timer = new Timer(delay, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runnable.run();
      }
    });
  }

  public SwingTimerHelper(Runnable runnable, int delay) {
    this(delay);
    this.runnable = runnable;
  }

  public void setRunnable(Runnable runnable) {
    this.runnable = runnable;
  }

  /**
   * Takes effect from the next tick; may be called from within the Runnable.
   */
  public void setDelay(int delay) {
    timer.setDelay(delay);
    timer.setInitialDelay(delay);
  }

  public void installOn(final JComponent component) {
    component.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
        update(component);
      }
    });
    update(component);
  }

  private void update(JComponent component) {
    if (!stopped && component.isShowing()) {
      if (!timer.isRunning()) timer.start();
    } else
      timer.stop();
  }

  public void stop() {
    stopped = true;
    timer.stop();
  }

  /**
   * Runs the runnable once on the event thread, after delay milliseconds.
   */
  public static void runOnce(int delay, final Runnable runnable) {
    Timer timer = new Timer(delay, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        runnable.run();
      }
    });
    timer.setRepeats(false);
    timer.start();
  }
}
