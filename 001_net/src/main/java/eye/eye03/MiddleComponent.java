package eye.eye03;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Centers its child vertically at the child's preferred height; the child takes the whole width.
 * With a CenteredLine as child the content sits in the middle both ways.
 */
public class MiddleComponent extends JPanel {
    public MiddleComponent(Component component) {
        super(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.weighty = 1;
        add(component, constraints);
    }
}
