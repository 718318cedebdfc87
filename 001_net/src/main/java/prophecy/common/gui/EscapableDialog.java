/*
 * A JDialog that hides itself when Escape is pressed anywhere in its window. Each constructor
 * forwards to the matching JDialog constructor; the Frame and Dialog forms fill in a null title or
 * non-modal default, while the Window forms take a ModalityType instead of a boolean. The key
 * binding is set up in the overridden createRootPane, which JDialog calls while it is being
 * constructed, so every constructor gets it.
 */
package prophecy.common.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class EscapableDialog extends JDialog {
    public EscapableDialog() {
        // The cast selects the Frame overload, since a bare null would match several owner types.
        this((Frame) null, false);
    }

    public EscapableDialog(Frame owner) {
        this(owner, false);
    }

    public EscapableDialog(Frame owner, boolean modal) {
        this(owner, null, modal);
    }

    public EscapableDialog(Frame owner, String title) {
        this(owner, title, false);
    }

    public EscapableDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public EscapableDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public EscapableDialog(Dialog owner) {
        this(owner, false);
    }

    public EscapableDialog(Dialog owner, boolean modal) {
        this(owner, null, modal);
    }

    public EscapableDialog(Dialog owner, String title) {
        this(owner, title, false);
    }

    public EscapableDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    public EscapableDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public EscapableDialog(Window owner) {
        super(owner);
    }

    public EscapableDialog(Window owner, ModalityType modalityType) {
        super(owner, modalityType);
    }

    public EscapableDialog(Window owner, String title) {
        super(owner, title);
    }

    public EscapableDialog(Window owner, String title, ModalityType modalityType) {
        super(owner, title, modalityType);
    }

    public EscapableDialog(Window owner, String title, ModalityType modalityType, GraphicsConfiguration gc) {
        super(owner, title, modalityType, gc);
    }

    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Only hides the dialog and does not dispose it, so the same instance can be shown
                // again.
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work even when a child component inside the dialog
        // holds the focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
