/*
 * Runs ATable.main, lets the event queue drain, then takes the first JTable found in a displayable
 * frame and checks its row count, second column name and one cell; all frames are disposed at the
 * end.
 */
package sytetec;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ATableTest {
  @Test
  public void windowShowsTheRowsInBothColumns() throws Exception {
    ATable.main(new String[0]);
    // An empty invokeAndWait returns only after the events main queued before it have run, so a
    // window built with invokeLater exists by now.
    SwingUtilities.invokeAndWait(() -> {});
    JTable table = null;
    for (Frame frame : Frame.getFrames())
      if (frame.isDisplayable() && table == null) table = find(frame);
    assertEquals(2, table.getRowCount());
    assertEquals("Column 2", table.getColumnName(1));
    assertEquals("is really nice", table.getValueAt(1, 1));
    for (Frame frame : Frame.getFrames()) frame.dispose();
  }

  /**
   * Depth-first search; on a hit the child is searched a second time, which returns the same
   * table.
   */
  private static JTable find(Container c) {
    if (c instanceof JTable) return (JTable) c;
    for (java.awt.Component child : c.getComponents())
      if (child instanceof Container && find((Container) child) != null) return find((Container) child);
    return null;
  }
}
