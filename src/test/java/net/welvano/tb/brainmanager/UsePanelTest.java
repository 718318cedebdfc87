/*
 * Exercises two panels that put a brain to use, each backed by a fresh brain in a temp folder that
 * is taught one example. In UsePanel's grid, text set at index 0 must show the answer at index 1.
 * In UsePanel2, asking login yields a GUIMaker description, and Show me the GUI must turn it into
 * a window with the described label and checkbox.
 */
package net.welvano.tb.brainmanager;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Test;

import snippets.Windows;

public class UsePanelTest {

  /** The grid puts the brain's answer beside each input typed. */
  @Test
  public void gridAnswersEachInput() throws Exception {
    Brain brain = new Brain(new File(Files.createTempDirectory("use").toFile(), "b"));
    brain.addExample(new Example("ab", "[ab]"));
    UsePanel panel = new UsePanel(null, brain);
    // Only setText runs on the EDT. The answer is read as soon as invokeAndWait returns, so it
    // must already be filled in by then.
    SwingUtilities.invokeAndWait(() -> panel.useGrid.setText(0, "ab"));
    assertEquals("[ab]", panel.useGrid.getText(1));
  }

  /** An answer that describes a GUI is offered as a window with its components. */
  @Test
  public void guiMakerAnswerIsShownAsWindow() throws Exception {
    Brain brain = new Brain(new File(Files.createTempDirectory("use2").toFile(), "b"));
    brain.addExample(new Example("login", "tb.gui.GUIMaker(label \"Your name:\", textfield, checkbox Remember)"));
    UsePanel2 panel = new UsePanel2(new MiniDB(), brain);
    SwingUtilities.invokeAndWait(() -> {
      panel.taInput.setText("login");
      Windows.button(panel, "Ask").doClick();
      Windows.button(panel, "Show me the GUI").doClick();
    });
    Window gui = Windows.waitFor("Brain-created GUI");
    List<JLabel> labels = Windows.find(gui, JLabel.class);
    assertEquals("Your name:", labels.get(0).getText());
    assertEquals("Remember", Windows.find(gui, JCheckBox.class).get(0).getText());
    gui.dispose();
  }
}
