package prophecy.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Holds one component that fills the panel and can be swapped for another.
 */
public class SingleComponentPanel extends JPanel {
    public SingleComponentPanel() {
        super(new BorderLayout());
    }

    public SingleComponentPanel(Component component) {
        this();
        setComponent(component);
    }

    /**
     * Replaces the current component (if any) and redoes the layout.
     */
    public void setComponent(Component component) {
        removeAll();
        add(component, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
