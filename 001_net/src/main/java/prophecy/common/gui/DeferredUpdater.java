/*
 * Runs a Runnable once after a delay on a Swing timer, folding repeated requests into the single
 * run that is already pending.
 */
package prophecy.common.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class DeferredUpdater {
    private Runnable action;
    private Timer timer;

    public DeferredUpdater(Runnable action) {
        this.action = action;
    }

    /**
     * Requests made while one is still pending are ignored.
     */
    public void runIn(int ms) {
        if (timer == null) {
            timer = new Timer(ms, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cleared before the action runs, so the action itself or any later call can
                    // schedule a new run.
                    timer = null;
                    action.run();
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }
}
