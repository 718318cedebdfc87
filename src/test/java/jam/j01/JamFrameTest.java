/*
 * Checks the whole path from a description to a component. An example teaching the app2java brain
 * to map a sentence to a JButton expression is stored, and a JamFrame is opened. On the EDT the
 * sentence is typed into its first text area and Generate application is clicked. Exactly one
 * button labelled hello must then be in the frame.
 */
package jam.j01;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.solving.Example;

import org.junit.Test;

import snippets.Windows;

public class JamFrameTest {
  /** A description the app2java brain knows turns into its component, shown in the frame. */
  @Test
  public void descriptionBecomesShownComponent() throws Exception {
    // What this test creates (in the working directory, where the frame keeps its brain).
    File created = new File("brains").exists() ? new File("brains/b.app2java") : new File("brains");
    boolean existed = created.exists();
    try {
      new Brain("brains/app2java").addExample(new Example("a button saying hello", "new javax.swing.JButton(\"hello\")"));
      JamFrame frame = new JamFrame();
      SwingUtilities.invokeAndWait(() -> {
        Windows.find(frame.getContentPane(), JTextArea.class).get(0).setText("a button saying hello");
        Windows.button(frame.getContentPane(), "Generate application").doClick();
      });
      assertEquals(1, Windows.find(frame.getContentPane(), JButton.class).stream().filter(b -> "hello".equals(b.getText())).count());
      frame.dispose();
    } finally {
      if (!existed)
        try (Stream<Path> files = Files.walk(created.toPath())) {
          // Reverse order visits children before their parents, so each directory is already empty
          // when delete reaches it.
          files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
  }
}
