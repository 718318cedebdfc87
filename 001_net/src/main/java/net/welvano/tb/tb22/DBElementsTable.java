/*
 * Shows the entries of one database in a table, connecting through the given URL when constructed.
 * The constructor keeps one brain connection open, wraps it in a DatabaseClient, reads the size to
 * decide whether pointers are fetched and shown, then lists, filters and displays the entries. The
 * popup menu adds operator actions; each run is logged to the database at dbURL plus ".log" and,
 * on success, fires wantReload so an owner can rebuild the table. The connection is closed once
 * the table leaves its ancestor hierarchy.
 */
package net.welvano.tb.tb22;

import ai.d.ai01.FindPreviousExpansion;
import ai.d.ai01.MakeFullExpansion;
import ai.d.ai01.PoemToLines;
import ai.d.ai01.RunPoem;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.Trigger;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb20.DatabaseAPI.ListEntry;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb21.URLExecutor;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

/** a table showing the elements in a database (i.e. the rows) */
public class DBElementsTable extends SexyTable<ListEntry> {

	private final DatabaseClient db;
	private boolean loadPointers = true;
	/**
	 * Size limit for fetching pointers: a database of 1000 entries gets the Pointers column, one
	 * of 1001 does not.
	 */
	private final long maxSizeForLoadingPointers = 1000;
	private BrainClient brainClient;
	private final ShortRef dbRef;
	private final PopupMenuHelper popupMenuHelper;
	private boolean reverseList;
	
	/**
	 * Fired after an operator's doIt returns without throwing; DatabaseBrowser answers by
	 * reopening the database.
	 */
	public Trigger wantReload = new Trigger(); // operators can trigger this to request reload
	
	private String dbURL;
	
	public DBElementsTable(String dbURL, final String searchQuery) {
		this.dbURL = dbURL;
		final SexyColumn<ListEntry> colID = new ColID();
		SexyColumn<ListEntry> colType = new ColType();
		SexyColumn<ListEntry> colDesc = new ColDesc();
		final SexyColumn<ListEntry> colPointers = new ColPointers();
		
		final PopupMenuHelper standardPopupMenuHelper = TableUtils.makeStandardPopupMenuHelper(this);
		// Shows the standard table items first, then the operator items from fillMenu.
		popupMenuHelper = new PopupMenuHelper() {
			public void fillMenu(JPopupMenu menu, Point point) {
				standardPopupMenuHelper.fillMenu(menu, point);
				DBElementsTable.this.fillMenu(menu, point);
			}
		};
		popupMenuHelper.install(this);
		addMouseListener(new MouseAdapter() {
			@Override public void mousePressed(MouseEvent e) {
				// A left double-click in the Desc column opens the full description, since that
				// column shows newlines as "|".
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					ListEntry item = getSelectedItem();
					SexyColumn<ListEntry> col = getSexyColumn(columnAtPoint(e.getPoint()));
					if (item != null && col == colDesc) 
						GUIUtil.showText("Description of " + item.id, item.desc);
				}
			}
		});
		
		URLExecutor executor = new URLExecutor(dbURL, "DBElementsTable");
		// This connection stays open for the DatabaseClient built below and is closed only in
		// ancestorRemoved.
		dbRef = executor.doIt_stayConnected().ofType("Database");
		brainClient = executor.getBrainClient();
		
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
			}
			public void ancestorRemoved(AncestorEvent event) {
				// Nulling the field keeps a later removal from disconnecting again; getBrainClient
				// returns null afterwards.
				if (brainClient != null) {
					brainClient.disconnect();
					brainClient = null;
				}
			}
			public void ancestorMoved(AncestorEvent event) {
			}
		});
	
		db = new DatabaseClient(brainClient, dbRef);
		long size = db.size();
		loadPointers = size <= maxSizeForLoadingPointers;
		if (loadPointers)
			setColumns("DBElementsTable", colID, colType, colDesc, colPointers);
		else
			setColumns("DBElementsTable", colID, colType, colDesc);
			
		// The last flag requests pointers only when the Pointers column was added above.
		List<ListEntry> list = Arrays.asList(db.list(true, true, loadPointers));
		// An empty query keeps the list as listed; otherwise every space-separated word must
		// match, and a "type:" word must equal the type.
		list = search(searchQuery, list);
		
		System.out.println("db size: " + list.size());
		if (reverseList) Collections.reverse(list);
		setList(list);
	}
	
	private void fillMenu(JPopupMenu menu, Point point) {
		addThingOperator(menu, new PoemToLines.TOp());
		addThingOperator(menu, new MakeFullExpansion.TOp());
		addThingOperator(menu, new MakeFullExpansion.TOp_allowInferior());
		addThingOperator(menu, new FindPreviousExpansion.TOp());
		addThingOperator(menu, new RunPoem.TOp());
	}
	
	/**
	 * Each item acts on the selected entry and does nothing when none is selected. A log entry
	 * naming the operator and the time is written first; if that fails, the log connection is
	 * closed and the error reaches the outer popup.
	 */
	private void addThingOperator(JPopupMenu menu, final ThingOperator tOp) {
		menu.add(new JMenuItem(new AbstractAction(tOp.getName()) {
			public void actionPerformed(ActionEvent evt) {
				try {
					ListEntry le = getSelectedItem();
					if (le != null) {
						System.out.println("DB URL: " + dbURL);
						DatabaseClient dbLogging = FloraUtil.connect(dbURL + ".log", "DBElementsTable");
						String logID;
						try {
							logID = dbLogging.newID();
							dbLogging.addFull(logID, "OperatorLog", tOp.getName(), "time", "" + System.currentTimeMillis());
						} catch (Throwable e) {
							dbLogging.disconnect();
							throw e;
						}
						try {
							tOp.doIt(getDatabaseClient(), dbLogging, le.id);
							wantReload.trigger();
							dbLogging.setPointer(logID, "basicOK", "+");
						} catch (Throwable e) {
							dbLogging.setPointer(logID, "error", Errors.getStackTrace(e));
						} finally {
							dbLogging.disconnect();
						}
					}
				} catch (Throwable e) {
					Errors.popup(e);
				}
			}
		}));
	}
	
	// here you could implement things like indices and full-text search
	public List<ListEntry> search(String searchQuery, List<ListEntry> list) {
		// A new DBElementSearcher2 is made per call; it keeps no state between searches.
		DBElementSearcher searcher = new DBElementSearcher2();
		return searcher.search(list, searchQuery);
	}

	public BrainClient getBrainClient() {
		return brainClient;
	}
	
	public ShortRef getDbRef() {
		return dbRef;
	}

	public DatabaseClient getDatabaseClient() {
		return db;
	}

	private static class ColType extends SexyColumn<ListEntry> {
		public ColType() {
			super("Type");
		}

		public Object getCell(int row, ListEntry entry) {
			return entry.type;
		}
	}

	public static class ColDesc extends SexyColumn<ListEntry> {
		public ColDesc() {
			super("Desc");
		}

		public Object getCell(int row, ListEntry entry) {
			// Newlines become "|" so a multi-line description stays in one row.
			return entry.desc.replaceAll("\n", "|");
		}
	}
	
	public static class ColPointers extends SexyColumn<ListEntry> {
		public ColPointers() {
			super("Pointers");
		}

		public Object getCell(int row, ListEntry entry) {
			return FloraUtil.pointersToString(entry.pointers);
		}
	}

	public static class ColID extends SexyColumn<ListEntry> {

		public ColID() {
			super("Thing ID");
		}
		/**
		 * Keeps the ID cell under a caller-chosen header.
		 */
		public ColID(String name) {
			super(name);
		}

		public Object getCell(int row, ListEntry entry) {
			return entry.id;
		}
	}

	public PopupMenuHelper getPopupMenuHelper() {
		return popupMenuHelper;
	}

	public void setReverseList(boolean reverseList) {
		// A change reverses a copy of the shown list; setting the same value does nothing, so
		// repeated calls don't flip the order back.
		if (reverseList != this.reverseList) {
			this.reverseList = reverseList;
			List<ListEntry> list = new ArrayList(getList());
			Collections.reverse(list);
			setList(list);
		}
	}

	public boolean isReverseList() {
		return reverseList;
	}
	
}
