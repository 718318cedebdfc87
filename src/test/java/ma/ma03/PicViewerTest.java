/*
 * Checks PicViewer's navigation by sending KEY_PRESSED events straight to the window and reading
 * its title, which names the shown file. Arrow keys step among the pictures of a folder and wrap
 * around, and Home and End jump to the ends. A bare file name resolves against the working
 * directory.
 */
package ma.ma03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.image.RGBImage;

public class PicViewerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void arrowKeysStepThroughTheFolderAndWrapAround() throws Exception {
    for (String name : new String[] {"a.png", "b.png", "c.png"})
      new RGBImage(20, 10, Color.blue).save(new File(tmp.getRoot(), name));
    tmp.newFile("notes.txt");
    PicViewer viewer = new PicViewer(new File(tmp.getRoot(), "b.png").getPath());
    String b = viewer.getTitle();
    assertTrue(b.contains("b.png"));
    press(viewer, KeyEvent.VK_RIGHT);
    assertFalse(b.equals(viewer.getTitle()));
    press(viewer, KeyEvent.VK_LEFT);
    assertEquals(b, viewer.getTitle());
    // three images, the text file is no picture
    press(viewer, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT);
    assertEquals(b, viewer.getTitle());
    press(viewer, KeyEvent.VK_HOME);
    String first = viewer.getTitle();
    // End then Right wraps from the last picture back to the first one, which Home showed.
    press(viewer, KeyEvent.VK_END, KeyEvent.VK_RIGHT);
    assertEquals(first, viewer.getTitle());
    viewer.dispose();
  }

  @Test
  public void aBareFileNameIsFoundInTheCurrentFolder() throws Exception {
    // The file is written to the working directory and deleted in finally, so a failed assertion
    // leaves nothing behind.
    File file = new File("PicViewerTest.png");
    new RGBImage(20, 10, Color.blue).save(file);
    try {
      PicViewer viewer = new PicViewer(file.getName());
      assertTrue(viewer.getTitle().contains(file.getName() + " in " + file.getAbsoluteFile().getParent()));
      viewer.dispose();
    } finally {
      file.delete();
    }
  }

  /**
   * Each key is sent as a press only, with no release or typed event.
   */
  private static void press(PicViewer viewer, int... keys) {
    for (int key : keys)
      viewer.dispatchEvent(new KeyEvent(viewer, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
  }
}
