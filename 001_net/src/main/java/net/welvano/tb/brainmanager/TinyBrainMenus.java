/*
 * Builds a TinyBrain Apps menu whose items launch Brain Manager or the Personal Learning Assistant
 * by calling their main methods with no arguments, and can place that menu at the right end of a
 * menu bar.
 */
package net.welvano.tb.brainmanager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rua.exp.rua02.PLA;

public class TinyBrainMenus {

	public static JMenu makeAppsMenu() {
		List<AbstractAction> apps = getApps();
		JMenu appsMenu = new JMenu(" TinyBrain Apps ");
		for (Action app : apps) {
			appsMenu.add(new JMenuItem(app));
		}
		return appsMenu;
	}

	public static List<AbstractAction> getApps() {
		// The prefix is empty, so each label is the bare app name.
		String prefix = "";
		List<AbstractAction> apps = new ArrayList<AbstractAction>();
		apps.add(new AbstractAction(prefix + "Brain Manager") {
			public void actionPerformed(ActionEvent e) {
				BrainManagerApp.main(new String[0]);
			}
		});
		apps.add(new AbstractAction(prefix + "Personal Learning Assistant") {
			public void actionPerformed(ActionEvent e) {
				PLA.main(new String[0]);
			}
		});
		return apps;
	}

	public static void addAppsMenu(JMenuBar menuBar) {
		JMenu appsMenu = makeAppsMenu();
		if (appsMenu != null) {
			// The glue added first pushes the apps menu to the right end of the bar.
			menuBar.add(Box.createHorizontalGlue());
			menuBar.add(appsMenu);
		}
	}
}
