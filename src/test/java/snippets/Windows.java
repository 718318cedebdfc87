package snippets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** For tests of windows: finding them and their parts, answering option panes. */
public class Windows {

  /** Waits (up to 20 s) for a showing window whose title starts with the given text. */
  public static Window waitFor(String title) throws InterruptedException {
    for (int i = 0; i < 200; i++, Thread.sleep(100))
      for (Window w : Window.getWindows()) {
        String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : null;
        if (w.isShowing() && t != null && t.startsWith(title))
          return w;
      }
    throw new AssertionError("No window " + title);
  }

  public static <T> List<T> find(Container container, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component c : container.getComponents()) {
      if (type.isInstance(c))
        found.add(type.cast(c));
      if (c instanceof Container)
        found.addAll(find((Container) c, type));
    }
    return found;
  }

  public static JButton button(Container container, String text) {
    for (JButton button : find(container, JButton.class))
      if (text.equals(button.getText()))
        return button;
    throw new AssertionError("No button " + text);
  }

  /**
   * Waits for the next showing option pane, gives it the input (if not null) and presses OK; returns its
   * message.
   */
  public static String answer(String input) throws Exception {
    for (int i = 0; i < 200; i++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && !find((JDialog) w, JOptionPane.class).isEmpty()) {
          JOptionPane pane = find((JDialog) w, JOptionPane.class).get(0);
          SwingUtilities.invokeAndWait(() -> {
            if (input != null)
              pane.setInputValue(input);
            pane.setValue(JOptionPane.OK_OPTION);
          });
          for (int j = 0; j < 50 && w.isShowing(); j++)
            Thread.sleep(100);
          return String.valueOf(pane.getMessage());
        }
    throw new AssertionError("No option pane");
  }
}
