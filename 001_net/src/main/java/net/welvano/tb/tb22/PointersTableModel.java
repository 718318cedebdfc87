/*
 * Table model for the pointer table in which either every cell is editable or none is. An edit
 * writes the new string straight into the row's array at the column index. Index 0 is the field
 * and 1 the value, matching the column getters. It then fires a cell update so the view repaints.
 */
package net.welvano.tb.tb22;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTableModel;

public class PointersTableModel extends SexyTableModel<String[]> {
  private final boolean editable;
  
  public PointersTableModel(SexyColumn<String[]>[] columns, boolean editable) {
    super(columns);
    this.editable = editable;
  }
  
  @Override public boolean isCellEditable(int row, int col) {
    return editable;
  }

  @Override public void setValueAt(Object value, int row, int col) {
    getItem(row)[col] = (String) value;
    fireTableCellUpdated(row, col);
  }

}
