package prophecy.common.gui;

import cytaren.util.LetterLayout;

import java.awt.Component;

import javax.swing.JPanel;

public class RightAlignedLine extends JPanel {
    /**
     * Lays out the given components in one row at the right edge, in argument order; more can
     * be added later with add(component).
     */
    public RightAlignedLine(Component... components) {
        setLayout(LetterLayout.rightAlignedRow());
        for (Component component : components) add(component);
    }
}
