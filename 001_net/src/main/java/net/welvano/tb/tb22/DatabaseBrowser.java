/*
 * Provides a window for browsing databases from either the local or the central source. Choosing a
 * name in the left table opens it as a DBElementsTable at the top right, and choosing an element
 * there shows its pointers in the bottom panel. Element buttons edit through the open table's
 * DatabaseClient and then reopen the database, so each change rebuilds the table; database create
 * and delete are requests sent through URLExecutor to the databases URL. The fields local, dbName
 * and elementsTable hold the current source, open name and table, and selectLocal resets all three
 * views.
 */
package net.welvano.tb.tb22;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.Lizt;
import cytaren.util.ScalingSplitPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb20.DatabaseAPI.ListEntry;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb21.URLExecutor;

import prophecy.common.Prophecy;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SingleComponentPanel;

/** a browser for Flora's databases, to be used locally and with Central. */
public class DatabaseBrowser extends ProphecyFrame {

	private final SexyTable<String> table;
	private final SingleComponentPanel bottomPanel;
	private final SingleComponentPanel leftPane;
	private final JButton btnDeleteDatabase;
	/**
	 * Which source getDatabasesURL and refreshDatabaseList use; only selectLocal sets it.
	 */
	private boolean local;
	private final ScalingSplitPane splitPane;
	private final ScalingSplitPane splitPane2;
	/**
	 * Null while no database is open, which disables the buttons in tableDependentButtons.
	 */
	private DBElementsTable elementsTable;
	private List<JButton> tableDependentButtons = new ArrayList();
	/**
	 * Name of the open database, passed to ThingDialog and used by deleteDatabase; null when none
	 * is open.
	 */
	private String dbName;

	public DatabaseBrowser() {
		super("Flora Database Browser");
		SexyColumn<String> colName = new SexyColumn<String>("Database name") {
			public Object getCell(int row, String entry) {
				return entry;
			}
		};
		table = new SexyTable<String>("DatabaseBrowser", colName);
		TableUtils.addStandardPopup(table);
		// Any change of database selection reopens the selected database through
		// refreshElementsTable.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				refreshElementsTable();
			} 
		});
		
		bottomPanel = new SingleComponentPanel();
		// Element table on top, pointers of the selected element below, split at 0.6; the top
		// starts as an empty panel.
		splitPane2 = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.6);
		splitPane2.setTopComponent(new JPanel());
		splitPane2.setBottomComponent(bottomPanel);

		JButton btnReloadElements = new JButton(Prophecy.getIcon("_refresh16.png"));
		btnReloadElements.setBorderPainted(false);
		btnReloadElements.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshElementsTable();
			}
		});

		JButton btnNewThing = new JButton(Prophecy.getIcon("icon_plus16.png"));
		btnNewThing.setBorderPainted(false);
		btnNewThing.setToolTipText("Create new element");
		btnNewThing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newThing();
			}
		});

		JButton btnEditThing = new JButton(Prophecy.getIcon("notes16.png"));
		btnEditThing.setBorderPainted(false);
		btnEditThing.setToolTipText("Edit selected element");
		btnEditThing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// editThing and deleteThing return at once when no element is selected.
				editThing(elementsTable.getSelectedItem());
			}
		});

		JButton btnDeleteThing = new JButton(Prophecy.getIcon("minus-button.png"));
		btnDeleteThing.setBorderPainted(false);
		btnDeleteThing.setToolTipText("Delete selected element");
		btnDeleteThing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteThing(elementsTable.getSelectedItem());
			}
		});
		
		leftPane = new SingleComponentPanel();

		JPanel rightPane = new JPanel(new LetterLayout("B", "S", "S"));
		// These four need an open table; updateButtons enables them only while one exists.
		tableDependentButtons.addAll(Lizt.of(btnReloadElements, btnNewThing, btnEditThing, btnDeleteThing));
		rightPane.add("B", new Line(btnReloadElements, btnNewThing, btnEditThing, btnDeleteThing));
		rightPane.add("S", splitPane2);

		splitPane = new ScalingSplitPane(JSplitPane.HORIZONTAL_SPLIT, 0.4);
		splitPane.setLeftComponent(leftPane);
		splitPane.setRightComponent(rightPane);

		Line buttons = new Line();
		buttons.add(new JButton(new AbstractAction("Local") {
			public void actionPerformed(ActionEvent e) {
				selectLocal(true);
			}
		}));
		buttons.add(new JButton(new AbstractAction("Central") {
			public void actionPerformed(ActionEvent e) {
				selectLocal(false);
			}
		}));
		buttons.add(new JButton(new AbstractAction("New DB...") {
			public void actionPerformed(ActionEvent e) {
				newDatabase();
			}
		}));
		btnDeleteDatabase = new JButton(new AbstractAction("Delete DB") {
			public void actionPerformed(ActionEvent e) {
				deleteDatabase();
			}
		});
		btnDeleteDatabase.setEnabled(false);
		buttons.add(btnDeleteDatabase);
		
		JPanel mainPanel = new JPanel(new LetterLayout("B", "M", "M").setBorder(10));
		mainPanel.add("B", buttons);
		mainPanel.add("M", splitPane);
		getContentPane().add(mainPanel);
		
		// Starts with the local list, which also clears any open database.
		selectLocal(true);
	}

	/**
	 * Rebuilds the element view from scratch: openDatabase makes a new DBElementsTable and
	 * connection, so the old element selection is lost.
	 */
	private void refreshElementsTable() {
		openDatabase(table.getSelectedItem());
	}

	private void newThing() {
		final ThingDialog dialog = new ThingDialog(dbName, null);
		dialog.okTrigger.addListener(new Runnable() { public void run() {
			try {
				DatabaseClient db = elementsTable.getDatabaseClient();
				// The type and description are added first to obtain the new id, then the pointers
				// are set on that id.
				String id = FloraUtil.addWithMeta(db, dialog.getType_(), dialog.getDesc());
				db.setPointers(id, dialog.getPointers());
				refreshElementsTable();
				// Selection is restored by id because the refresh replaced the table.
				selectElement(id);
			} catch (Throwable e) {
				Errors.popup(e);
			}
		}});
		dialog.setVisible(true);
	}

	private void editThing(final ListEntry le) {
		try {
			if (le == null) return;
			final ThingDialog dialog = new ThingDialog(dbName, le);
			dialog.okTrigger.addListener(new Runnable() { public void run() {
				DatabaseClient db = elementsTable.getDatabaseClient();
				db.setType(le.id, dialog.getType_());
				db.setDesc(le.id, dialog.getDesc());
				db.setPointers(le.id, dialog.getPointers());
				// Type, description and pointers are written one by one, and "_edited" records the
				// edit time in milliseconds.
				db.setPointer(le.id, "_edited", "" + System.currentTimeMillis());
				refreshElementsTable();
				selectElement(le.id);
			}});
			dialog.setVisible(true);
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	private void deleteThing(final ListEntry le) {
		try {
			if (le == null) return;
			// Yes returns 0, the same value as OK_OPTION, so only Yes goes on; No, Cancel or
			// closing the dialog return early.
			if (JOptionPane.showConfirmDialog(this, "Delete element " + le.id + "?") != JOptionPane.OK_OPTION) return;
			DatabaseClient db = elementsTable.getDatabaseClient();
			db.remove(le.id);
			refreshElementsTable();
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	private void selectElement(String id) {
		List<ListEntry> list = elementsTable.getList();
		for (int i = 0; i < list.size(); i++) {
			ListEntry entry = list.get(i);
			if (entry.idIs(id)) {
				elementsTable.setSelectedIndex(i);
				return;
			}
		}
	}

	private void deleteDatabase() {
		try {
			if (JOptionPane.showConfirmDialog(this, "Really delete database " + dbName + "??") != JOptionPane.OK_OPTION) return;
			// The delete command travels as a JSON value after "!" on the databases URL; an error
			// answer is thrown so the popup shows it.
			String url = getDatabasesURL() + "!" + new JSON("delete database", dbName);
			Answers answers = new URLExecutor(url, "DatabaseBrowser").doIt_disconnect();
			if (answers.isError()) throw new RuntimeException("Error: " + answers);
			refreshDatabaseList();
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	private void newDatabase() {
		try {
			String name = TinyBrainUtils.showInputDialog(this, Air.getMiniDB(), "newDatabase", "Please enter name for new database");
			if (name == null) return;
			// Uses the same ":" plus name URL form that openDatabase connects to; an error answer
			// is thrown so the popup shows it.
			Answers answers = new URLExecutor(getDatabasesURL() + ":" + name, "DatabaseBrowser").doIt_disconnect();
			if (answers.isError()) throw new RuntimeException("Error: " + answers);
			refreshDatabaseList();
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	/**
	 * Clears the pointer panel first so the previous element's pointers don't remain. A null name
	 * shows an empty top panel and sets elementsTable to null, which disables the element buttons.
	 */
	private void openDatabase(String dbName) {
		try {
			bottomPanel.setComponent(new JPanel());
			this.dbName = dbName;
			btnDeleteDatabase.setEnabled(dbName != null);
			if (dbName == null) {
				splitPane2.setTopComponent(new JPanel());
				setElementsTable(null);
			} else {
				System.out.println("Opening db " + dbName + "...");
				// The constructor connects and loads all entries before returning; the empty query
				// keeps the list unfiltered.
				final DBElementsTable elementsTable = new DBElementsTable(getDatabasesURL() + ":" + dbName, "");
				// Operator runs in the table's popup menu call back here so the database is
				// reopened with their changes.
				elementsTable.wantReload.addListener(new Runnable() { public void run() {
					refreshElementsTable();
				}});
				// Stored before any element selection, so openElement and the buttons use this new
				// table.
				setElementsTable(elementsTable);
				elementsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						openElement(elementsTable.getSelectedItem());
					} 
				});
				splitPane2.setTopComponent(new JScrollPane(elementsTable));
				System.out.println("Done opening db " + dbName + ".");
			}
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	/**
	 * Reloads the names of the current source; since selectLocal calls openDatabase(null), the
	 * open database is closed too.
	 */
	public void refreshDatabaseList() {
		selectLocal(local);
	}

	private void openElement(ListEntry element) {
		try {
			if (element == null) {
				bottomPanel.setComponent(new JPanel());
			} else {
				// Pointers are read from the database rather than the entry, because the table
				// skips loading them for databases over 1000 entries.
				String[][] pointers = elementsTable.getDatabaseClient().getPointers(element.id);
				bottomPanel.setComponent(new JScrollPane(new PointersTable(pointers, false)));
			}
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	private String getDatabasesURL() {
		return FloraUtil.getDatabasesURL(local);
	}

	private void selectLocal(boolean local) {
		try {
			this.local = local;
			// Names are copied into a new list and sorted alphabetically, and the open database is
			// closed at the end so no table from the other source stays shown.
			List<String> list = new ArrayList(FloraUtil.getDatabaseNames(local));
			Collections.sort(list);
			table.setList(list);
			leftPane.setComponent(GUIUtil.withTitle(new JBetterLabel(local ? "Local databases" : "Central databases", JLabel.CENTER), new JScrollPane(table)));
			openDatabase(null);
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	public static void main(String[] args) {
		Prophecy.initWithUI();
		new DatabaseBrowser().setVisible(true);
	}

	/**
	 * Public setter that also refreshes the enabled state of the table-dependent buttons.
	 */
	public void setElementsTable(DBElementsTable elementsTable) {
		this.elementsTable = elementsTable;
		updateButtons();
	}
	
	private void updateButtons() {
		// All four are enabled together exactly when a table is open.
		for (JButton button : tableDependentButtons)
			button.setEnabled(elementsTable != null);
	}
}
