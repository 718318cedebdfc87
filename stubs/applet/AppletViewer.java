// Stands in for an applet host (a browser's applet plug-in or the JDK's appletviewer, neither of which exists here)
// for the project's applets, ma.ma01.GUIApplet and ma.ma02.ScreenshotApplet.
package applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does for an applet what an applet viewer does: hands it its parameters through an AppletStub, calls init() and
 * start(), and shows it in a window at its preferred size; closing the window calls stop() and destroy().
 * Usage: AppletViewer appletClass [name=value ...], e.g. AppletViewer ma.ma01.GUIApplet snippetID=99 zoom=2.
 * Document and code base are the working directory; there is no browser, so no AppletContext.
 */
@SuppressWarnings("removal")
public class AppletViewer implements AppletStub {
  private final Applet applet;
  private final Map<String, String> parameters = new HashMap<>();
  private final JFrame frame;
  private boolean active;

  /** Call on the Swing event thread. */
  public AppletViewer(Applet applet, String... nameValues) {
    this.applet = applet;
    for (String nameValue : nameValues) {
      int i = nameValue.indexOf('=');
      parameters.put(nameValue.substring(0, i), nameValue.substring(i + 1));
    }
    applet.setStub(this);
    applet.init();
    frame = new JFrame(applet.getClass().getSimpleName());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        active = false;
        applet.stop();
        applet.destroy();
      }
    });
    frame.getContentPane().add(applet);
    frame.pack();
    frame.setVisible(true);
    applet.start();
    active = true;
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public boolean isActive() {
    return active;
  }

  public URL getDocumentBase() {
    try {
      return new File(".").getAbsoluteFile().toURI().toURL();
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  public URL getCodeBase() {
    return getDocumentBase();
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
    applet.setPreferredSize(new Dimension(width, height));
    frame.pack();
  }

  public static void main(String[] args) throws Exception {
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    String[] nameValues = Arrays.copyOfRange(args, 1, args.length);
    SwingUtilities.invokeAndWait(() -> new AppletViewer(applet, nameValues));
  }
}
