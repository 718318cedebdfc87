/*
 * Adds two things to the local brain's Eden database and opens the GUI. It types one of the names
 * into the Browse panel's search field and waits for the element table to narrow to one row.
 */
package elbetra.sc02;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

import org.junit.Test;

import snippets.Windows;

/** The Browse tab lists the Eden database; typing in its search field narrows the list. */
public class ElbeTraGUITest {

  @Test
  public void searchNarrowsTheBrowsedElements() throws Exception {
    LocalBrain.startInProcessIfNotThere();
    DatabaseClient eden = FloraUtil.connectToLocal("Eden", "ElbeTraGUITest");
    // The nanoTime suffix keeps the name apart from things earlier runs left in Eden, so exactly
    // one row can match.
    String roses = "roses" + System.nanoTime();
    eden.add("Thing", roses);
    eden.add("Thing", "tulips");
    eden.disconnect();
    ElbeTraGUI gui = new ElbeTraGUI();
    gui.setVisible(true); // the search field is polled while shown
    try {
      FPDatabasePanel browse = null;
      for (FPDatabasePanel panel : Windows.find(gui.getContentPane(), FPDatabasePanel.class))
        if (panel.getClass() == FPDatabasePanel.class) browse = panel;
      final FPDatabasePanel searchPanel = browse;
      SwingUtilities.invokeAndWait(() -> searchPanel.getSearchTextField().setText(roses));
      // Waits up to 50 × 100 ms, 5 seconds, for the polled search to update the table.
      for (int i = 0; i < 50 && searchPanel.elementsTable.getRowCount() != 1; i++)
        Thread.sleep(100);
      assertEquals(1, searchPanel.elementsTable.getRowCount());
    } finally {
      gui.dispose();
    }
  }
}
