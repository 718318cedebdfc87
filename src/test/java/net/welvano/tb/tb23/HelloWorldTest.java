/*
 * Runs HelloWorld.main on its own thread and polls every 100 ms until a showing JDialog appears.
 * It checks that the dialog's option pane carries the message while main is still blocked, then
 * disposes the dialog and expects main to return within five seconds. The 20 second timeout ends
 * the test if no dialog ever shows.
 */
package net.welvano.tb.tb23;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

public class HelloWorldTest {
  @Test(timeout = 20000)
  public void showsHelloWorldUntilClosed() throws Exception {
    Thread main = new Thread(() -> HelloWorld.main(new String[0]));
    main.start();
    JDialog dialog = null;
    while (dialog == null) {
      Thread.sleep(100);
      for (Window window : Window.getWindows())
        if (window instanceof JDialog && window.isShowing())
          dialog = (JDialog) window;
    }
    // Relies on the option pane being the first child of the dialog's content pane.
    JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
    assertTrue(main.isAlive() && "Hello world!".equals(pane.getMessage()));
    dialog.dispose();
    main.join(5000);
    assertTrue("main returns once the dialog is closed", !main.isAlive());
  }
}
