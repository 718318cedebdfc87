package cytaren.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * Swing helpers beyond the layout ones in GUIUtil.
 */
public class SwingUtil {
  public static void copyTextToClipboard(String text) {
    StringSelection selection = new StringSelection(text);
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
  }
}
