/*
 * Shows a window with two centered buttons, labelled Internal and External, that switch the
 * display. Each button runs an xrandr command that turns one output on with --auto and the other
 * off. The command runs through RealNohup with output to xrandr.out in the memory dir.
 */
package net.welvano.tb.tb27;

import cytaren.util.Errors;

import eye.eye03.MiddleComponent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import net.welvano.tb.tb18.RealNohup;

import prophecy.common.MemoryDir;
import prophecy.common.SurfaceUtil;
import prophecy.common.gui.CenteredLine;

public class MonitorSwitcher {
    public static void main(String[] args) {
        JButton
            btnInternal = makeButton("Internal (F2)", "xrandr --output VGA1 --off --output LVDS1 --auto", KeyEvent.VK_F2),
            btnExternal = makeButton("External (F3)", "xrandr --output VGA1 --auto --output LVDS1 --off", KeyEvent.VK_F3);

        CenteredLine line = new CenteredLine(btnInternal, btnExternal);
        SurfaceUtil.show(new MiddleComponent(line));
    }

    private static JButton makeButton(String text, final String cmd, int hotKey) {
        AbstractAction action = new AbstractAction(text) {
            @Override public void actionPerformed(ActionEvent e) {
                try {
                    // An IOException from starting the command is shown in a popup, so the window
                    // keeps running.
                    RealNohup.nohup(cmd, MemoryDir.get("xrandr.out"), true);
                } catch (IOException e1) {
                    Errors.popup(e1);
                }
            }
        };
        JButton b = new JButton(action);
        // WHEN_IN_FOCUSED_WINDOW makes the bare F2 or F3 key (modifier 0) fire the same action
        // from anywhere in the window, not only when the button has focus. Both buttons can use
        // the key "go" because each has its own input and action maps.
        b.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(hotKey, 0), "go");
        b.getActionMap().put("go", action);
        return b;
    }
}
