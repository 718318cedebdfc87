/*
 * Adds a standard right-click menu to a SexyTable. When the click lands on a valid cell, the menu
 * selects that row and offers two actions: showing the cell's text in a viewer, or copying it to
 * the clipboard. Clicks outside the cells give an empty menu. Both actions read the cell through
 * getString, which converts the cell value to text with ObjectUtil.toString.
 */
package net.welvano.tb.tb22;

import cytaren.util.GUIUtil;
import cytaren.util.ObjectUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.SwingUtil;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import prophecy.common.gui.SexyTable;

public class TableUtils {
  public static <A> PopupMenuHelper addStandardPopup(SexyTable<A> table) {
    PopupMenuHelper popupMenuHelper = makeStandardPopupMenuHelper(table);
    popupMenuHelper.install(table);
    return popupMenuHelper;
  }
  
  public static <A> PopupMenuHelper makeStandardPopupMenuHelper(final SexyTable<A> table) {
    return new PopupMenuHelper() {
      public void fillMenu(JPopupMenu menu, Point point) {
        // Row and column are fixed when the menu opens, so both actions act on the cell that was
        // clicked, even if the selection changes later.
        final int row = table.rowAtPoint(point);
        final int col = table.columnAtPoint(point);
        // rowAtPoint and columnAtPoint return -1 outside the table, and then no items are added.
        if (row >= 0 && row < table.getRowCount() && col >= 0 && col < table.getColumnCount()) {
          // Selects the clicked row so that the row being acted on is highlighted.
          table.setSelectedIndex(row);
          
          menu.add(new JMenuItem(new AbstractAction("Show text") {
            public void actionPerformed(ActionEvent e) {
              String s = getString(table, row, col);
              GUIUtil.showText("Text View", s);
            }
          }));
          
          JMenuItem miCopy = new JMenuItem("Copy text");
          miCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              String s = getString(table, row, col);
              SwingUtil.copyTextToClipboard(s);
            }
          });
          menu.add(miCopy);
        }
      }
    };
  }
  
  /**
   * Reads the table's cell value at the given row and column, not the rendered text.
   */
  public static <A> String getString(SexyTable<A> table, final int row, final int col) {
    Object cell = table.getCell(row, col);
    return ObjectUtil.toString(cell);
  }
}
