/*
 * Builds a Brain holding a DBThing and a JobThing and shows both in a ThingsPanel. Only the job
 * row enables Edit..., and the Edit Job dialog stores a class name on the JobThing. Running that
 * job puts its printed text in a Log window.
 */
package rua.exp.rua12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.DBThing;
import net.welvano.tb.brains.Job;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Test;

import rua.exp.rua17.JobThing;
import snippets.Windows;

public class ThingsPanelTest {

  /**
   * Job named in the editor; its println output ends up in the log window's text area.
   */
  public static class HelloJob extends Job {
    public void run() {
      println("hello from " + brain.getDir().getName());
    }
  }

  /**
   * A Job thing is edited in its own editor and runs with its output in a log window; a thing of
   * another type has no editor.
   */
  @Test
  public void jobThingIsEditedAndRun() throws Exception {
    Brain brain = new Brain(new File(Files.createTempDirectory("things").toFile(), "t"));
    brain.addThing(new DBThing("Note"));
    brain.addThing(new JobThing());
    ThingsPanel panel = new ThingsPanel(new MiniDB(), brain);
    JButton edit = Windows.button(panel, "Edit...");
    // reload fills the table from the brain; row 0 is the Note thing, which has no editor.
    SwingUtilities.invokeAndWait(() -> { panel.reload(); panel.table.setRowSelectionInterval(0, 0); });
    assertFalse(edit.isEnabled());
    SwingUtilities.invokeAndWait(() -> { panel.table.setRowSelectionInterval(1, 1); edit.doClick(); });
    Window dialog = Windows.waitFor("Edit Job");
    SwingUtilities.invokeAndWait(() -> {
      Windows.find(dialog, JTextField.class).get(0).setText(HelloJob.class.getName());
      Windows.button(dialog, "Save").doClick();
    });
    // Looked up again in the brain, so the check shows that Save stored the class name on the
    // thing.
    JobThing job = brain.findThings(JobThing.TYPE, JobThing.class).get(0);
    assertEquals(HelloJob.class.getName(), job.getJobClass());

    // The run starts on the event thread, and the empty invokeAndWait after the window appears
    // lets queued updates reach the text area before it is read.
    SwingUtilities.invokeAndWait(() -> panel.runJobWithLogFrame(job));
    Window log = Windows.waitFor("Log");
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals("hello from b.t\n", Windows.find(log, JTextArea.class).get(0).getText());
    log.dispose();
  }
}
