/*
 * Starts PFE as user tester, types abc into its first text field and clicks the first item of its
 * first menu. The StandIn must then hold, under ID 1000011, a log with the start line and the text
 * edit.
 */
package ma.ma02;

import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;

import prophecy.common.ClassData;

import snippets.StandIn;
import snippets.Windows;

public class PFETest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** The log of this run is uploaded as the first high ID after the stand-in's #1000010. */
  @Test
  public void editsAreLoggedAndTheLogUploaded() throws Exception {
    ClassData user = ClassData.get(TBDefaultUser.class);
    user.setString("name", "tester");
    user.save();
    try {
      new PFE();
      JFrame frame = (JFrame) Windows.waitFor("Program For Everything");
      JTextField field = Windows.find(frame, JTextField.class).get(0);
      SwingUtilities.invokeAndWait(() -> field.setText("abc"));
      SwingUtilities.invokeAndWait(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
      assertTrue(standIn.text(1000011).matches("(?s).*Program For Everything was started.\n.* \\| Text: abc\n"));
      frame.dispose();
    } finally {
      // Deleted in finally so a failing assertion still leaves no log file behind.
      new File("pfe.log").delete();
    }
  }
}
