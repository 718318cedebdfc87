package cytaren.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Small Swing helpers: wrapping components (title, label, inset), sizing and showing windows.
 */
public class GUIUtil {

  /**
   * Inset of withInset(component), in pixels on every side.
   */
  private static final int DEFAULT_INSET = 10;

  /**
   * The component with a title line above it. A title of " " keeps a component (e.g. a column of
   * buttons) level with a titled neighbour.
   */
  public static JPanel withTitle(String title, Component component) {
    return withTitle(new JLabel(title), component);
  }

  public static JPanel withTitle(JComponent title, Component component) {
    JPanel panel = new JPanel(new BorderLayout(0, 3));
    panel.add(title, BorderLayout.NORTH);
    panel.add(component, BorderLayout.CENTER);
    return panel;
  }

  /**
   * The component with a label on its left; the component takes the remaining width.
   */
  public static JPanel withLabel(String label, Component component) {
    JPanel panel = new JPanel(new BorderLayout(5, 0));
    panel.add(new JLabel(label), BorderLayout.WEST);
    panel.add(component, BorderLayout.CENTER);
    return panel;
  }

  public static JPanel withInset(Component component) {
    return withInset(component, DEFAULT_INSET);
  }

  public static JPanel withInset(Component component, int inset) {
    return withInset(component, inset, inset, inset, inset);
  }

  /**
   * The inset shows the given background color; callers may change it later with setBackground.
   */
  public static JPanel withInset(Component component, int inset, Color background) {
    JPanel panel = withInset(component, inset);
    panel.setBackground(background);
    return panel;
  }

  public static JPanel withInset(Component component, int top, int left, int bottom, int right) {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    panel.add(component, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Layouts such as LetterLayout give a component at least its minimum size.
   */
  public static <A extends JComponent> A withMinimumHeight(A component, int height) {
    component.setMinimumSize(new Dimension(component.getMinimumSize().width, height));
    return component;
  }

  public static void setMinimumWidth(JComponent component, int width) {
    component.setMinimumSize(new Dimension(width, component.getMinimumSize().height));
  }

  public static JScrollPane scrollPaneWithMinHeight(JComponent component, int height) {
    return withMinimumHeight(new JScrollPane(component), height);
  }

  /**
   * A label whose tooltip repeats its text, so cut-off text (e.g. in a table cell) can be read.
   */
  public static JLabel labelWithTooltip(String text) {
    JLabel label = new JLabel(text);
    label.setToolTipText(text);
    return label;
  }

  /**
   * Fixes the combo box to the width its current items need, so a layout neither stretches nor
   * squeezes it. Call again after changing the model.
   */
  public static void fixComboBoxWidth(JComboBox comboBox) {
    comboBox.setPreferredSize(null);
    Dimension size = comboBox.getPreferredSize();
    comboBox.setPreferredSize(size);
    comboBox.setMinimumSize(size);
    comboBox.setMaximumSize(size);
    revalidateAndRepaint(comboBox);
  }

  public static Font getCourierFont() {
    return new Font(Font.MONOSPACED, Font.PLAIN, 12);
  }

  /**
   * Runs the runnable after every change of the text.
   */
  public static void addDocumentListener(JTextComponent textComponent, final Runnable runnable) {
    textComponent.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        runnable.run();
      }

      public void removeUpdate(DocumentEvent e) {
        runnable.run();
      }

      public void changedUpdate(DocumentEvent e) {
        runnable.run();
      }
    });
  }

  /**
   * Needed after adding or removing components of a container that is already showing.
   */
  public static void revalidateAndRepaint(JComponent component) {
    component.revalidate();
    component.repaint();
  }

  /**
   * Requests the focus once pending events (like a window just being shown) are through.
   */
  public static void requestFocus(final JComponent component) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        component.requestFocusInWindow();
      }
    });
  }

  public static void centerOnScreen(Window window) {
    window.setLocationRelativeTo(null);
  }

  /**
   * Shows the program's main window: closing it ends the program.
   */
  public static void showMainFrame(JFrame frame) {
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }

  /**
   * Shows a secondary window: closing it disposes it and leaves the program running.
   */
  public static void showFrame(JFrame frame) {
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setVisible(true);
  }

  /**
   * Shows the component in a new window of its preferred size, at least 300x200 (an empty component is
   * 0x0), centered.
   */
  public static void showFrame(String title, Component component) {
    JFrame frame = new JFrame(title);
    frame.getContentPane().add(component);
    frame.setMinimumSize(new Dimension(300, 200));
    frame.pack();
    centerOnScreen(frame);
    showFrame(frame);
  }

  /**
   * Shows the text read-only in a monospaced font, in a window of its own.
   */
  public static void showText(String title, String text) {
    JTextArea textArea = new JTextArea(text);
    textArea.setEditable(false);
    textArea.setFont(getCourierFont());
    textArea.setCaretPosition(0);
    JFrame frame = new JFrame(title);
    frame.getContentPane().add(new JScrollPane(textArea));
    frame.setSize(600, 400);
    centerOnScreen(frame);
    showFrame(frame);
  }
}
