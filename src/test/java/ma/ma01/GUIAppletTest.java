/*
 * Runs GUIApplet in two ways. In the first it is hosted in an AppletViewer with snippet 99 at zoom
 * 2, and a synthetic mouse press must move the red dot. In the second GUIBench runs it, and its
 * printed timings are parsed.
 */
package ma.ma01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import applet.AppletViewer;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import net.welvano.tb.remote.ServerConnection;

import org.junit.ClassRule;
import org.junit.Test;

import prophecy.common.image.ImageSurface;

import snippets.StandIn;
import snippets.Stdout;
import snippets.Windows;

public class GUIAppletTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** Snippet #99 (the applet's default) draws a dot that jumps to where the mouse is pressed, zoomed too. */
  @Test
  public void appletInAFrameRunsSnippet99WithMouseEvents() throws Exception {
    GUIApplet applet = new GUIApplet();
    SwingUtilities.invokeAndWait(() -> new AppletViewer(applet, "snippetID=99", "zoom=2"));
    ImageSurface surface = Windows.find(applet, ImageSurface.class).get(0);
    assertEquals(0xFF0000, surface.getImage().getRGB(60, 45) & 0xFFFFFF);
    // Under zoom 2, a press at (40, 40) on the surface lands at (20, 20) in the image, which is
    // where the red pixel is expected afterwards.
    SwingUtilities.invokeAndWait(() -> surface.dispatchEvent(new MouseEvent(surface, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 40, 40, 1, false, MouseEvent.BUTTON1)));
    // The pixel checks wait half a second after the press for the image to be redrawn.
    Thread.sleep(500);
    assertEquals(0xFF0000, surface.getImage().getRGB(20, 20) & 0xFFFFFF);
    assertEquals(0xFFFFFF, surface.getImage().getRGB(60, 45) & 0xFFFFFF);
    Windows.waitFor("GUIApplet").dispose();
  }

  /** 5000 frames of #172: the first runs the snippet, the other 4999 its step function; then the time a frame. */
  @Test
  public void benchRunsSnippet172sStepFunction5000Times() throws Exception {
    String out = Stdout.of(() -> new GUIBench(new ServerConnection(), 172));
    // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the number of
    // step-function lines, which must be 4999.
    assertEquals(4999, out.split("\nstep function \\d+ ms", -1).length - 1);
    assertTrue(out.matches("(?s).*\nmakeImage #172 \\(rep=5000, compiled=false\\): \\d+ ms\n"));
  }
}
