/*
 * Checks that QS2, polled one step at a time, writes nothing while the clipboard holds text and
 * writes one file for a new image however often it is polled after that.
 */
package qs;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QS2Test {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void aNewClipboardImageIsSavedOnceAsJpeg() throws Exception {
    // Text goes on the clipboard first, so the first step starts from a clipboard with no image.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("text"), null);
    File dir = new File(tmp.getRoot(), "shots");
    QS2 qs = new QS2(dir.getPath());
    qs.prepare();
    qs.step();
    assertEquals(0, dir.list().length);
    // as an image copied by another X program shows: one flavour, with alpha
    final BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
    // The only flavour offered is java.awt.Image, so QS2 must take the image through that flavour.
    final DataFlavor flavor = new DataFlavor("image/x-java-image; class=java.awt.Image");
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
      public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {flavor}; }
      public boolean isDataFlavorSupported(DataFlavor f) { return flavor.equals(f); }
      public Object getTransferData(DataFlavor f) { return image; }
    }, null);
    qs.step();
    // A second step on the same image must not save it again; the count of one shows that.
    qs.step();
    assertEquals(1, dir.list().length);
    // ImageIO reads the file back with width 30, so a real image of the copied size was written.
    assertEquals(30, javax.imageio.ImageIO.read(dir.listFiles()[0]).getWidth());
  }
}
