/*
 * Shows a modal password prompt with a message, a masked field and OK/Cancel buttons. Its bounds
 * are kept in the given MiniDB under the title "Password".
 */
package net.welvano.tb.tb02;

import cytaren.util.LetterLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import prophecy.common.gui.EscapableDialog;

/**
 * Modal dialog asking for a password. After setVisible(true) returns, getResult() holds the
 * password, or null if the dialog was cancelled (Cancel, Escape or closing it).
 */
public class PasswordDialog extends EscapableDialog {
    private final JPasswordField field;
    private String result;

    public PasswordDialog(MiniDB db, Component parent, String message, String defaultValue) {
        // The true flag makes the dialog modal, so setVisible(true) blocks until an action calls
        // dispose.
        super(JOptionPane.getFrameForComponent(parent), "Password", true);
        field = new JPasswordField(defaultValue, 20);
        JButton btnOK = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                // The field's contents are copied into result before dispose, so getResult still
                // has the password after the dialog closes.
                result = new String(field.getPassword());
                dispose();
            }
        });
        JButton btnCancel = new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves result null, which tells the caller the dialog was cancelled.
                dispose();
            }
        });
        JPanel buttons = new JPanel(LetterLayout.centeredRow());
        buttons.add(btnOK);
        buttons.add(btnCancel);
        getContentPane().setLayout(new LetterLayout("M", "P", "B").setBorder(10));
        getContentPane().add("M", new JLabel(message));
        getContentPane().add("P", field);
        getContentPane().add("B", buttons);
        // Enter in the password field means OK.
        getRootPane().setDefaultButton(btnOK);
        pack();
        setLocationRelativeTo(parent);
        // This runs after pack and setLocationRelativeTo, so stored bounds replace the computed
        // ones. When nothing is stored, the packed size and centred position stay.
        TinyBrainUtils.handleWindowPosition(db, this);
    }

    public String getResult() {
        return result;
    }
}
