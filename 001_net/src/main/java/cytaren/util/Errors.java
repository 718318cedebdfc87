package cytaren.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Central handling of exceptions: printing them, showing them in a dialog, or
 * turning them into unchecked exceptions for rethrowing.
 */
public class Errors {

  private static volatile boolean popup;
  private static volatile boolean dumpSilentExceptionsToStdErr;

  /**
   * With popup on, add and report show each error in a dialog besides printing it.
   */
  public static void setPopup(boolean popup) {
    Errors.popup = popup;
  }

  /**
   * Silent exceptions are dropped unless this is on; then their stack traces go to stderr.
   */
  public static void setDumpSilentExceptionsToStdErr(boolean dump) {
    dumpSilentExceptionsToStdErr = dump;
  }

  /**
   * Prints the stack trace to stderr; shows it in a dialog too if setPopup(true) was called.
   */
  public static void add(Throwable e) {
    if (popup)
      popup(e);
    else
      e.printStackTrace();
  }

  /**
   * Same as add.
   */
  public static void report(Throwable e) {
    add(e);
  }

  /**
   * For exceptions that are expected or handled otherwise: only printed when
   * setDumpSilentExceptionsToStdErr(true) was called.
   */
  public static void silentException(Throwable e) {
    if (dumpSilentExceptionsToStdErr)
      e.printStackTrace();
  }

  public static void addSilentException(Throwable e) {
    silentException(e);
  }

  /**
   * Prints the stack trace to stderr and shows it in an error dialog; the dialog is opened on the
   * event dispatch thread, so this returns at once.
   */
  public static void popup(Throwable e) {
    e.printStackTrace();
    final String trace = getStackTrace(e);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JTextArea textArea = new JTextArea(trace, 15, 70);
        textArea.setEditable(false);
        JOptionPane.showMessageDialog(null, new JScrollPane(textArea), "Error", JOptionPane.ERROR_MESSAGE);
      }
    });
  }

  /**
   * The stack trace as printStackTrace writes it.
   */
  public static String getStackTrace(Throwable e) {
    StringWriter writer = new StringWriter();
    e.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  /**
   * For "throw Errors.somewhere(e)": runtime exceptions are returned as they are, anything else
   * is wrapped.
   */
  public static RuntimeException somewhere(Throwable e) {
    return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
  }

  public static RuntimeException toRuntimeException(Throwable e) {
    return somewhere(e);
  }
}
