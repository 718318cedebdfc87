/*
 * A panel that lays out the given components in one row with LetterLayout.centeredRow(), plus a
 * helper that adds plain text as a label.
 */
package prophecy.common.gui;

import cytaren.util.LetterLayout;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CenteredLine extends JPanel {
    public CenteredLine(Component... components) {
        setLayout(LetterLayout.centeredRow());
        for (Component component : components) add(component);
    }

    public void add(String text) {
        add(new JLabel(text));
    }
}
