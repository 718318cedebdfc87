/*
 * A two-column form panel in which each row is a label followed by a component, stored as
 * consecutive children. Row r occupies child indexes 2r and 2r+1, so getRowCount, indexed addRow
 * and removeRow rely on every row adding exactly two components.
 */
package prophecy.common.gui;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Form extends JPanel {
    public Form() {
        setLayout(LetterLayout.formWideRightSide().setSpacing(20, 5));
    }

    public Form(int minWidth) {
        this();
        GUIUtil.setMinimumWidth(this, minWidth);
    }

    public void addRow(String label, JComponent component) {
        addRow(getRowCount(), label, component);
    }

    public void addRow(int row, String label, JComponent component) {
        // Example: inserting at row 1 puts the label at index 2 and the component at 3, pushing
        // later rows down by one.
        add(makeLabel(label), row * 2);
        // A null component becomes an empty panel so the row still adds two children.
        add(component != null ? component : new JPanel(), row * 2 + 1);
    }

    public void addRow(JComponent leftComponent, JComponent rightComponent) {
        add(leftComponent);
        add(rightComponent);
    }

    public void addRow(JComponent component) {
        add(component);
        // The dummy fills the right-hand cell to keep the two-per-row count.
        add(LetterLayout.getDummyComponent());
    }

    public void addSpacer() {
        addRow(makeLabel(" "));
    }

    private JLabel makeLabel(String label) {
        JLabel it = new JLabel(label);
        it.setVerticalAlignment(SwingConstants.TOP);
        // Labels copy the form's font only at creation, so setFont must come before rows are added
        // to affect them.
        if (getFont() != null) it.setFont(getFont());
        return it;
    }

    public void addRow(String label, String text) {
        addRow(getRowCount(), label, text);
    }

    public void addRow(int row, String label, String text) {
        JLabel jLabel = new JBetterLabel(text);
        if (getFont() != null) jLabel.setFont(getFont());
        addRow(row, label, jLabel);
    }

    public void addHeading(String label) {
        addRow(makeLabel("\n" + label));
    }

    public void addRow(String label) {
        addHeading(label);
    }

    public int getRowCount() {
        return getComponentCount() / 2;
    }

    public void removeRow(int row) {
        // Removing index 2r twice deletes the label, then the component that shifted into its
        // place.
        remove(row * 2);
        remove(row * 2);
    }
}
