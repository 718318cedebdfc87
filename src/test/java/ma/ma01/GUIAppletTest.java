package ma.ma01;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.welvano.tb.remote.ServerConnection;

import org.junit.ClassRule;
import org.junit.Test;

import prophecy.common.image.ImageSurface;

import snippets.StandIn;
import snippets.Windows;

@SuppressWarnings("removal")
public class GUIAppletTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** Snippet #99 (the applet's default) draws a dot that jumps to where the mouse is pressed. */
  @Test
  public void appletInAFrameRunsSnippet99WithMouseEvents() throws Exception {
    GUIApplet applet = new GUIApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) { return null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
    });
    JFrame frame = new JFrame("GUIApplet");
    SwingUtilities.invokeAndWait(() -> {
      applet.init();
      frame.getContentPane().add(applet);
      frame.pack();
      frame.setVisible(true);
    });
    ImageSurface surface = Windows.find(applet, ImageSurface.class).get(0);
    assertEquals(0xFF0000, surface.getImage().getRGB(60, 45) & 0xFFFFFF);
    SwingUtilities.invokeAndWait(() -> surface.dispatchEvent(new MouseEvent(surface, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 20, 20, 1, false, MouseEvent.BUTTON1)));
    Thread.sleep(500);
    assertEquals(0xFF0000, surface.getImage().getRGB(20, 20) & 0xFFFFFF);
    assertEquals(0xFFFFFF, surface.getImage().getRGB(60, 45) & 0xFFFFFF);
    frame.dispose();
  }

  @Test
  public void benchRunsSnippet172sStepFunction5000Times() throws Exception {
    new GUIBench(new ServerConnection(), 172);
  }
}
