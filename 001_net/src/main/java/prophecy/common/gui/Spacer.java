/*
 * A blank panel whose only setting is a minimum size of w by h.
 */
package prophecy.common.gui;

import java.awt.Dimension;

import javax.swing.JPanel;

public class Spacer extends JPanel {
    public Spacer(int w, int h) {
        setMinimumSize(new Dimension(w, h));
    }
}
