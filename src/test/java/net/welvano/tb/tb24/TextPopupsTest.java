/*
 * Seeds snippet 500 as a JSON description plus a one-item menu list, and attaches TextPopups for
 * it to a text area with part of its text selected. It then fills a popup menu through the
 * PopupMenuHelper listener that TextPopups installs and clicks the item. The selection must be
 * replaced in place.
 */
package net.welvano.tb.tb24;

import static org.junit.Assert.assertEquals;

import cytaren.util.PopupMenuHelper;

import java.awt.Point;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;

public class TextPopupsTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** The menu is snippet #500 (seeded as files in the stand-in's folder): its item runs #42 on the selection. */
  @Test
  public void menuItemReplacesTheSelectionWithItsSnippetsResult() throws Exception {
    Files.writeString(new File(standIn.dir, "500.json").toPath(), "{\"title\": \"Menu\", \"type\": \"7\", \"public\": \"1\"}");
    Files.writeString(new File(standIn.dir, "500.txt").toPath(), "[[\"Reverse\", \"#42\"]]");
    JTextArea textArea = new JTextArea("say hello");
    // Selects characters 4 to 8, the word hello, since the end index is exclusive.
    textArea.select(4, 9);
    new TextPopups(500).addToTextArea(textArea);
    JPopupMenu menu = new JPopupMenu();
    // The menu is built by asking each PopupMenuHelper among the mouse listeners to fill it, as a
    // popup trigger would; the point passed is the origin.
    for (MouseListener listener : textArea.getMouseListeners())
      if (listener instanceof PopupMenuHelper)
        ((PopupMenuHelper) listener).fillMenu(menu, new Point());
    ((JMenuItem) menu.getComponent(0)).doClick();
    assertEquals("say olleh", textArea.getText());
  }
}
