package prophecy.common.gui;

import cytaren.util.LetterLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * A page that grows downwards: headings, labels and components one below the other, each as wide
 * as the page. A snapshot remembers how far the page is filled, so later additions can be taken
 * back.
 */
public class Sheet {
    private final JPanel panel = new JPanel(LetterLayout.stalactite().setBorder(10));
    private JScrollPane scrollPane;

    public JPanel getPanel() {
        return panel;
    }

    /**
     * The page in a scroll pane, made on the first call.
     */
    public JScrollPane getScrollPane() {
        if (scrollPane == null) scrollPane = new JScrollPane(panel);
        return scrollPane;
    }

    public void addComponent(Component component) {
        panel.add(component);
        panel.revalidate();
        panel.repaint();
    }

    /**
     * Centered text.
     */
    public void addLabel(String text) {
        addComponent(new JLabel(text, SwingConstants.CENTER));
    }

    public void addLeftAlignedLabel(String text) {
        addComponent(new JLabel(text, SwingConstants.LEFT));
    }

    /**
     * Bold blue text, left-aligned.
     */
    public void addBlueHeading(String text) {
        JLabel label = new JLabel(text, SwingConstants.LEFT);
        label.setForeground(Color.BLUE);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        addComponent(label);
    }

    public Snapshot snapshot() {
        return new Snapshot(panel.getComponentCount());
    }

    public class Snapshot {
        private final int componentCount;

        private Snapshot(int componentCount) {
            this.componentCount = componentCount;
        }

        /**
         * Removes everything added to the sheet after this snapshot was taken.
         */
        public void restore() {
            while (panel.getComponentCount() > componentCount)
                panel.remove(panel.getComponentCount() - 1);
            panel.revalidate();
            panel.repaint();
        }
    }
}
