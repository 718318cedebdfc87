/*
 * Drives two Swing windows against the StandIn snippets. In the Live Coding window for test case
 * #79, the upload button must follow whether the typed solution passes. SolutionDialog's upload
 * must create a snippet, which is then loaded back through a logged-in ServerConnection.
 */
package net.welvano.tb.tb12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;

import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;
import snippets.Windows;

public class LiveCodingTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void uploadIsOfferedOnlyWhileTheSolutionPassesTestCase79() throws Exception {
    new LiveCoding();
    Window window = Windows.waitFor("Live Coding for test case #79 (Test case: reverse a string)");
    // The second text area is the solution editor. invokeAndWait changes its text on the event
    // thread and returns only after that, so the button is read after the change.
    JTextArea solution = Windows.find(window, JTextArea.class).get(1);
    JButton upload = Windows.button(window, "Upload solution...");
    assertFalse(upload.isEnabled());
    SwingUtilities.invokeAndWait(() -> solution.setText("return string.reverse(input)"));
    assertTrue(upload.isEnabled());
    SwingUtilities.invokeAndWait(() -> solution.setText("return input"));
    assertFalse(upload.isEnabled());
    window.dispose();
  }

  @Test
  public void solutionDialogUploadsTheCodeAsASolutionSnippet() throws Exception {
    SolutionDialog dialog = new SolutionDialog();
    dialog.setTitle("Reverse, my way");
    dialog.setCode("return string.reverse(input)");
    dialog.setUser("tester");
    dialog.setVisible(true);
    JButton upload = Windows.button(dialog, "Upload");
    // The click is queued with invokeLater, which leaves this thread free for Windows.answer to
    // pick up the message the upload produces.
    SwingUtilities.invokeLater(upload::doClick);
    String message = Windows.answer(null);
    // The greedy (?s).* takes the digits after the last # in the message, across line breaks. For
    // "Uploaded as #123." it gives 123.
    long id = Long.parseLong(message.replaceAll("(?s).*#(\\d+).*", "$1"));
    ServerConnection serverConnection = new ServerConnection();
    serverConnection.login("tester", "secret".toCharArray());
    Snippet snippet = serverConnection.loadSnippetFull(id);
    assertEquals("Reverse, my way", snippet.name);
    assertEquals("return string.reverse(input)", snippet.text);
    assertEquals(7, snippet.type);
  }
}
