package ruap.exp.ruap02;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a cell as a label with the given alignment (a SwingConstants value), highlighted while
 * its row is selected.
 */
public class LabelTableCellRenderer implements TableCellRenderer {

  private int alignment;

  public LabelTableCellRenderer(int alignment) {
    this.alignment = alignment;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    JLabel label = new JLabel(value == null ? "" : value.toString(), alignment);
    if (isSelected) {
      label.setBackground(table.getSelectionBackground());
      label.setOpaque(true);
    }
    return label;
  }

}
