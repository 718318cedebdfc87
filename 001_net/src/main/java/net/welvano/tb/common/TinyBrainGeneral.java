/*
 * Shared app helpers: init sets up Prophecy with its UI, and show registers a listener so that
 * closing a window disposes it, then makes the window visible. editBrain opens a BrainManagerApp
 * for the given brain through show.
 */
package net.welvano.tb.common;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.welvano.tb.brainmanager.BrainManagerApp;
import net.welvano.tb.brains.Brain;

import prophecy.common.Prophecy;

public class TinyBrainGeneral {

    public static boolean publicReleaseMode = false;

    public static final String DOWN_POINTING_TRIANGLE = "\u25BC";

    public static void init() { Prophecy.initWithUI(); }

    public static void closingApp(Window window) {
        // Only the window is disposed; nothing here exits the process.
        window.dispose();
    }

    public static void handleWindowClosing(final Window window) {
        window.addWindowListener(new WindowAdapter() {
            @Override public void windowClosing(WindowEvent e) { closingApp(window); }
        });
    }

    /** Registers the closing handler and shows the window. */
    public static void show(Window app) {
        handleWindowClosing(app);
        app.setVisible(true);
    }

    public static void editBrain(Brain brain) {
        show(new BrainManagerApp(brain));
    }
}
