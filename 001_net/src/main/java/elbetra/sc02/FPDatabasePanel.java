/*
 * Database panel that lists entries in reverse order and, when a Command is selected, offers Run
 * and Mark unclear in its popup menu, passing the entry id to the frame.
 */
package elbetra.sc02;

import cytaren.util.PopupMenuFiller;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb22.SingleDatabasePanel;

public class FPDatabasePanel extends SingleDatabasePanel {

	public FPDatabasePanel(final ElbeTraGUI fp) {
		super();

		setReverseList(true);

		popupFillers.add(new PopupMenuFiller() {
			public void fillMenu(JPopupMenu menu, Point point) {
				// The entry is read when the menu is filled, so both actions use the selection at
				// the moment the menu opened.
				final DatabaseAPI.ListEntry entry = elementsTable.getSelectedItem();
				if (entry == null) return;
				if (entry.typeIs("Command")) {
					menu.add(new JMenuItem(new AbstractAction("Run") {
						public void actionPerformed(ActionEvent e) {
							fp.runCmd(entry.id);
						}
					}), 0);

					// Also inserted at index 0, which pushes Run down, so Mark unclear ends up
					// first and Run second.
					menu.add(new JMenuItem(new AbstractAction("Mark unclear") {
						public void actionPerformed(ActionEvent e) {
							fp.markUnclear(entry.id);
						}
					}), 0);
				}
			}
		});
	}

}
