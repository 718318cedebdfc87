/*
 * Small window with an indeterminate progress bar whose label follows server I/O. listenTo
 * registers a listener on a ServerConnection that shows each task's description when it starts and
 * restores the default message when it ends. Each registration also records a matching removal,
 * which dispose runs before closing the frame. The progress bar field is static, so every screen
 * and listener uses the bar of the most recently created screen.
 */
package net.welvano.tb.tb12;

import cytaren.util.GUIUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import net.welvano.tb.remote.IOListener;
import net.welvano.tb.remote.ServerConnection;

import prophecy.common.gui.ProphecyFrame;

public class LoadingScreen extends ProphecyFrame {

    private final String defaultMessage = "Loading and initializing TinyBrain";

    /**
     * Cleanup actions added by listenTo and run in insertion order by dispose.
     */
    List<Runnable> tearDown = new ArrayList<>();
    private static JProgressBar progressBar;

    public LoadingScreen() {
        setTitle("Loading...");
        progressBar = new JProgressBar();
        progressBar.setString(defaultMessage);
        progressBar.setStringPainted(true);
        progressBar.setIndeterminate(true);
        getContentPane().add(progressBar);
        setSize(400, 100);
        GUIUtil.centerOnScreen(this);
    }

    public void listenTo(final ServerConnection serverConnection) {
        final IOListener ioListener = makeIoListener();
        serverConnection.addIOListener(ioListener);
        tearDown.add(new Runnable() {
            public void run() {
                serverConnection.removeIOListener(ioListener);
            }
        });
    }

    public IOListener makeIoListener() {
        return new IOListener() {
            @Override
            public void ioTaskStarted(String description) {
                // Only the latest started task is shown; finishing any task reverts the label,
                // even if others are still running.
                progressBar.setString(description);
            }

            @Override
            public void ioTaskDone(String description) {
                progressBar.setString(defaultMessage);
            }
        };
    }

    @Override
    public void dispose() {
        // Listeners are detached before super.dispose, so connections stop updating the bar once
        // the window is gone.
        for (Runnable runnable : tearDown) {
            runnable.run();
        }
        super.dispose();
    }

    /**
     * The text holds until the next I/O event overwrites it.
     */
    public void setActivity(String activity) {
        progressBar.setString(activity);
    }

}
