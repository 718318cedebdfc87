package cytaren.util;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A Popup menu helper that handles list of PopupMenuFillers or derived
 * classes can override the fillMenu(...) method
 */
public class PopupMenuHelper extends MouseAdapter {

  List<PopupMenuFiller> menuFillers = new ArrayList<PopupMenuFiller>();

  /**
   * Hook for subclasses; runs before the registered fillers, so its entries come first.
   */
  public void fillMenu(JPopupMenu menu, Point menuLocation) {
    // do nothing by default
  }

  /**
   * Both press and release are handled because the popup trigger arrives on either, depending on
   * platform.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    displayMenu(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    displayMenu(e);
  }

  private void displayMenu(MouseEvent e) {
    boolean trigger = e.isPopupTrigger();
    if (trigger) {
      JPopupMenu menu = new JPopupMenu();
      int num = menu.getComponentCount();
      fillMenu(menu, e.getPoint());
      Iterator<PopupMenuFiller> pi = menuFillers.iterator();
      while (pi.hasNext()) {
        pi.next().fillMenu(menu, e.getPoint());
      }
      // only show the menu if some filler added entries
      if (menu.getComponentCount() != num) {
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

  /**
   * Only registers a mouse listener; one helper can serve several components, since the menu is
   * shown on the event's source component.
   */
  public void install(JComponent comp) {
    comp.addMouseListener(this);
  }

  public void addFiller(PopupMenuFiller filler) {
    menuFillers.add(filler);
  }

  public void addFillers(List<PopupMenuFiller> fillers) {
    menuFillers.addAll(fillers);

  }
}
