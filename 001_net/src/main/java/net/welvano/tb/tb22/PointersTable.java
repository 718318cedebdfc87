/*
 * Shows a list of [field, value] string pairs as a two-column table. In editable mode the table
 * adds five blank rows for new pairs and returns only the rows that have a field name. In
 * read-only mode a double left-click opens the selected row's value in a text viewer. The editable
 * flag also picks the model's edit rule through makeModel.
 */
package net.welvano.tb.tb22;

import cytaren.util.GUIUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SexyTableModel;

public class PointersTable extends SexyTable<String[]> {

  /**
   * Blank rows appended only in editable mode, so the user can type new pairs.
   */
  private static final int numEmptyRows = 5;
  
  private boolean editable;
  
  public PointersTable(String[][] pointers, boolean editable) {
    this.editable = editable;
    
    // A standard JTable client property: it ends cell editing when the table loses focus, so a
    // half-typed cell is committed.
    putClientProperty("terminateEditOnFocusLost", true);
    
    SexyColumn<String[]> colField = new SexyColumn<String[]>("Field") {
      public Object getCell(int row, String[] entry) {
        return entry[0];
      }
    };
    
    SexyColumn<String[]> colValue = new SexyColumn<String[]>("Value") {
      public Object getCell(int row, String[] entry) {
        return entry[1];
      }
    };
    
    setColumns("PointersTable", colField, colValue);
    
    TableUtils.addStandardPopup(this);
    
    if (!editable) addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
          String[] item = getSelectedItem();
          if (item != null) GUIUtil.showText("Text View", item[1]);
        }
      }
    });
    
    List<String[]> list = new ArrayList<String[]>();
    // A null array starts the table empty, before any blank rows are added.
    if (pointers != null) list.addAll(Arrays.asList(pointers));
    
    if (editable) for (int i = 0; i < numEmptyRows; i++) list.add(new String[] {"", ""});
    
    setList(list);
  }

  public SexyTableModel<String[]> makeModel(SexyColumn<String[]>[] columns) {
    return new PointersTableModel(columns, editable);
  }

  public String[][] getPointers() {
    List<String[]> list = new ArrayList<String[]>();
    // Rows with an empty field name are dropped, so unused blank rows vanish, and so does a row
    // with a value but no field name. The returned rows are the same arrays the table holds.
    for (String[] p : getList()) if (!p[0].isEmpty()) list.add(p);
    return list.toArray(new String[list.size()][]);
  }
}
