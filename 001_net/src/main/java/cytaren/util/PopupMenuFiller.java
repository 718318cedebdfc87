package cytaren.util;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * Something that can add entries to a JPopupMenu. The location, where the menu
 * is to be displayed (in the coordinates of the object displaying the menu) is
 * passed to allow for some sensitivity for the position.
 */
public interface PopupMenuFiller {
  /**
   * The point is in the displaying component's coordinates, as from MouseEvent.getPoint.
   */
  public void fillMenu(JPopupMenu menu, Point menuLocation);
}
