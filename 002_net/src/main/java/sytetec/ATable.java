/*
 * Builds a two-column table over two strings and shows it inside a scroll pane as a small runnable
 * demo.
 */
package sytetec;

import cytaren.util.Lizt;

import javax.swing.JScrollPane;

import prophecy.common.SurfaceUtil;
import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class ATable
{
 public static void main(final String[] args)
 {
  // Column that shows each row's string itself as the cell value
  class StringColumn extends SexyColumn<String> {
   StringColumn(final String title) { super(title); }
   @Override
   public Object getCell(final int row, final String r) { return r; }
  }
  // Both columns are StringColumn instances, so each row shows the same string under Column 1 and
  // under Column 2.
  final SexyTable gui = new SexyTable("a table",
      Lizt.of("text2gui","is really nice"),
   new StringColumn("Column 1"),new StringColumn("Column 2"));
  SurfaceUtil.show(new JScrollPane(gui));
 }
}
