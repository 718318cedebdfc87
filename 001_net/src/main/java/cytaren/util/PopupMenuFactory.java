package cytaren.util;

import javax.swing.JPopupMenu;

/**
 * Something that produces PopupMenus.
 */
public interface PopupMenuFactory {
  /**
   * Produces the popup menu that a caller will then display.
   */
  public JPopupMenu createPopupMenu();
}
