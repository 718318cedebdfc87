package prophecy.common.gui;

import javax.swing.JLabel;

/**
 * A label whose tooltip repeats its text, so text cut off by the layout can still be read.
 */
public class JBetterLabel extends JLabel {
    public JBetterLabel() {
    }

    public JBetterLabel(String text) {
        super(text);
    }

    public JBetterLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    /**
     * Blank text (like the " " placeholders of status labels) gets no tooltip.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        setToolTipText(text == null || text.trim().length() == 0 ? null : text);
    }
}
