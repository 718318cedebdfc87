package prophecy.common.gui;

import java.util.List;

import javax.swing.JMenuItem;

/**
 * Implementations provide menu items.
 */
public interface MenuProvider {
    /**
     * Implementations provide the menu items to show.
     */
    List<JMenuItem> getMenuItems();
}
