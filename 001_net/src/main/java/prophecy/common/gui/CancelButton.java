/*
 * Disposes the window that holds the button when the button is clicked; that window is looked up
 * at click time, not when the button is built.
 */
package prophecy.common.gui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Closes (disposes) the window it sits in.
 */
public class CancelButton extends JButton {
    public CancelButton() {
        this("Cancel");
    }

    public CancelButton(String text) {
        super(text);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Window window = SwingUtilities.getWindowAncestor(CancelButton.this);
                // A button that is not yet in any window does nothing.
                if (window != null) window.dispose();
            }
        });
    }
}
