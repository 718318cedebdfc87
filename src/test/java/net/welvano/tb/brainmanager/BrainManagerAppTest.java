package net.welvano.tb.brainmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import net.welvano.tb.brains.Brain;

import org.junit.Rule;
import org.junit.Test;

import rua.exp.rua04.BrainZipper;
import rua.exp.rua17.JobThing;
import snippets.TempHome;
import snippets.Windows;

public class BrainManagerAppTest {

  @Rule
  public TempHome home = new TempHome();

  /**
   * An example added and an open question answered through the app's dialogs, then solved: the
   * brain read back from disk has both examples, no open question and a solution that answers;
   * auto-solve switched off through its combo is saved.
   */
  @Test
  public void examplesAnswersAndSolutionPersist() throws Exception {
    File dir = new File(Files.createTempDirectory("bm").toFile(), "demo");
    Brain brain = new Brain(dir);
    brain.ask("tiny");
    BrainManagerApp[] app = new BrainManagerApp[1];
    SwingUtilities.invokeAndWait(() -> { app[0] = new BrainManagerApp(brain); app[0].setVisible(true); });

    SwingUtilities.invokeAndWait(() -> Windows.button(app[0].getContentPane(), "New example...").doClick());
    answer(Windows.waitFor("New example"), "ab", "[ab]");
    SwingUtilities.invokeAndWait(() -> {
      Windows.find(app[0].getContentPane(), OpenQuestionsTable.class).get(0).setRowSelectionInterval(0, 0);
      Windows.button(app[0].getContentPane(), "Answer...").doClick();
    });
    answer(Windows.waitFor("Answer question"), null, "[tiny]");
    SwingUtilities.invokeAndWait(() -> Windows.button(app[0].getContentPane(), "Solve now").doClick());
    SwingUtilities.invokeAndWait(() -> {
      for (JComboBox<?> combo : Windows.find(app[0].getContentPane(), JComboBox.class))
        if ("Yes".equals(combo.getItemAt(0))) combo.setSelectedItem("No");
      app[0].dispose();
    });

    Brain again = new Brain(dir);
    assertEquals(2, again.getExamplesTree().namelessChildrenCount());
    assertEquals(0, again.getOpenQuestions().namelessChildrenCount());
    assertEquals("[tiny]", again.getSolution().compute("tiny"));
    assertFalse(again.getConfig().isAutoSolve());
    File zip = new File(dir.getParentFile(), "brain.zip");
    new BrainZipper(again).zipTo(zip);
    assertTrue(new ZipFile(zip).getEntry("b.demo/examples.txt") != null);
  }

  /**
   * Started without a brain, File > Reload brain does nothing; a brain then opened from the
   * directory browser brings its jobs into the Jobs menu.
   */
  @Test
  public void brainOpenedLaterShowsItsJobs() throws Exception {
    File dir = home.newFolder("b.jobs");
    JobThing job = new JobThing();
    job.setComment("Tidy up");
    new Brain(dir).addThing(job);
    SwingUtilities.invokeAndWait(() -> {
      BrainManagerApp app = new BrainManagerApp();
      JMenu file = app.getJMenuBar().getMenu(0);
      for (int i = 0; i < file.getItemCount(); i++)
        if (file.getItem(i) != null && "Reload brain".equals(file.getItem(i).getText())) file.getItem(i).doClick();
      Windows.find(app.getContentPane(), JBrainsTree.class).get(0).openBrain(dir);
      JMenu jobs = app.getJMenuBar().getMenu(2);
      assertEquals(1, jobs.getItemCount());
      assertEquals("Tidy up", jobs.getItem(0).getText());
      app.dispose();
    });
  }

  /** A browser rooted at a non-canonical path refreshes a directory reported as changed. */
  @Test
  public void browserRefreshesChangedDirectory() throws Exception {
    File root = home.newFolder("brains");
    JBrainsTree tree = new JBrainsTree(new File(root, "../brains"));
    TreeModel model = tree.getModel();
    assertEquals(0, model.getChildCount(model.getRoot()));
    new File(root, "b.new").mkdir();
    tree.directoryChanged(root);
    assertEquals(1, model.getChildCount(model.getRoot()));
  }

  /** Fills the dialog's text areas (question only if given) and saves. */
  private static void answer(Window dialog, String question, String answer) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      List<JTextArea> areas = Windows.find(dialog, JTextArea.class);
      if (question != null) areas.get(0).setText(question);
      areas.get(1).setText(answer);
      Windows.button(dialog, "Save").doClick();
    });
  }
}
