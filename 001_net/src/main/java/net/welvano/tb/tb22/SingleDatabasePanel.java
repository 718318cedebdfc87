/*
 * Panel for browsing and editing one database. A vertical split shows the element table on top and
 * the selected element's pointers, read-only, below. A toolbar offers reload, create, edit and
 * delete, and a search field can be shown on request. setWithSearch must be called before init,
 * because init reads the flag to decide whether to build the search field. Every open or reload
 * replaces the element table with a new one, built from the stored URL and the current search
 * text. Create and edit go through a ThingDialog, whose OK listener writes through the table's
 * DatabaseClient, reloads, and then re-selects the element. The toolbar buttons are enabled only
 * while a table exists.
 */
package net.welvano.tb.tb22;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.Lizt;
import cytaren.util.PopupMenuFiller;
import cytaren.util.ScalingSplitPane;
import cytaren.util.SwingTimerHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseClient;

import prophecy.common.Prophecy;
import prophecy.common.gui.SingleComponentPanel;

///////////////////
// DB Main Panel //
///////////////////

public class SingleDatabasePanel extends JPanel {
  /**
   * Shows the pointers of the selected element, or an empty panel when nothing is selected.
   */
  private SingleComponentPanel bottomPanel;
  private ScalingSplitPane splitPane2;
  public DBElementsTable elementsTable; // may be null
  /**
   * These buttons are switched on or off together by updateButtons, depending on whether an
   * element table is set.
   */
  private List<JButton> tableDependentButtons = new ArrayList<JButton>();
  private String dbURL; // may be null
  private boolean withSearch;
  /**
   * Applied only when a table is set, so a change takes effect at the next open or reload.
   */
  private boolean reverseList;
  private JTextField tfSearch;
  /**
   * Added to each newly built table's popup menu, so fillers added to this list later appear only
   * after the next open or reload.
   */
  public List<PopupMenuFiller> popupFillers = new ArrayList<PopupMenuFiller>();
  
  public void setWithSearch(boolean withSearch) {
    this.withSearch = withSearch;
  }
  
  /**
   * Starts with no database open, which leaves the toolbar buttons disabled.
   */
  public void init() {init(null);}

  public void init(String dbURL) {
    bottomPanel = new SingleComponentPanel();
    
    // The top part gets 0.6 of the height and holds the element table. It is an empty panel while
    // no database is open.
    splitPane2 = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, .6);
    splitPane2.setTopComponent(new JPanel());
    splitPane2.setBottomComponent(bottomPanel);
    
    JButton btnReloadElements = new JButton(Prophecy.getIcon("_refresh16.png"));
    btnReloadElements.setBorderPainted(false);
    btnReloadElements.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
        reloadElements();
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
        // The button is enabled only while elementsTable exists. A null selection is handled
        // inside editThing.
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

    JPanel rightPane = new JPanel(new LetterLayout("B", "S", "S"));
    
    tableDependentButtons.addAll(Lizt.of(btnReloadElements, btnNewThing, btnEditThing, btnDeleteThing));
    
    rightPane.add("B", new Line(btnReloadElements, btnNewThing, btnEditThing, btnDeleteThing));
    rightPane.add("S", splitPane2);
    
    JComponent searchPanel = null;
    if (withSearch) {
      tfSearch = new JTextField();
      
      searchPanel = GUIUtil.withLabel("Search:", tfSearch);
      
      // poll search field every half second
      new SwingTimerHelper(new Runnable() {String lastContents, searchedQuery;
        public void run() {
          String text = tfSearch.getText();
          if (text.equals(lastContents)) {
            if (SingleDatabasePanel.this.dbURL != null && !text.equals(searchedQuery)) {
              searchedQuery = text;
              reloadElements();
            }
          } else {
            lastContents = text;
          }
        }
      }, 500).installOn(tfSearch);
    }
    
    JPanel mainPanel = new JPanel(new LetterLayout("S", "M", "M").setBorder(10));
    if (withSearch) mainPanel.add("S", searchPanel);
    mainPanel.add("M", rightPane);
    
    setLayout(new BorderLayout());
    add("Center", mainPanel);
    
    // Opens the URL passed to init, not the field, which has not been set yet.
    openDatabase(dbURL); // initialize
  }

  private void reloadElements() {
    // Rebuilds the table from scratch, so the selection is lost. Callers that need it select again
    // afterwards.
    openDatabase(dbURL);
  }
  
  private void newThing() {
    // A null list entry puts the dialog in new-element mode.
    final ThingDialog dialog = new ThingDialog(dbURL, null);
    dialog.okTrigger.addListener(new Runnable() {public void run() {
      try {
        DatabaseClient db = elementsTable.getDatabaseClient();
        // The database returns the generated ID. The pointers are then written under that ID in a
        // separate call.
        String id = db.add(dialog.getType_(), dialog.getDesc());
        db.setPointers(id, dialog.getPointers());
        
        reloadElements();
        // This must come after the reload, because the reload replaces the table that holds the
        // selection.
        selectElement(id);
      } catch (Throwable e) {Errors.popup(e);}
    }});
    dialog.setVisible(true);
  }
  
  private void editThing(final DatabaseAPI.ListEntry le) {
    try {
      if (le == null) return;
      final ThingDialog dialog = new ThingDialog(dbURL, le);
      dialog.okTrigger.addListener(new Runnable() {public void run() {
        DatabaseClient db = elementsTable.getDatabaseClient();
        db.setType(le.id, dialog.getType_());
        db.setDesc(le.id, dialog.getDesc());
        db.setPointers(le.id, dialog.getPointers());
        
        reloadElements();
        // Re-selects by ID on the new table built by the reload.
        selectElement(le.id);
      }});
      dialog.setVisible(true);
    } catch (Throwable e) {Errors.popup(e);}
  }

  private void deleteThing(DatabaseAPI.ListEntry le) {
    try {
      if (le == null) return;
      // Only Yes, whose value equals OK_OPTION, goes on. No, Cancel or closing the dialog leaves
      // the element in place.
      if (JOptionPane.showConfirmDialog(this, "Delete element " + le.id + "?") != JOptionPane.OK_OPTION) return;

      DatabaseClient db = elementsTable.getDatabaseClient();
      db.remove(le.id);
      
      reloadElements();
    } catch (Throwable e) {Errors.popup(e);}
  }

  /**
   * Linear scan by ID. If the element is not in the reloaded list, for example because the search
   * text filters it out, the selection stays as it is.
   */
  private void selectElement(String id) {
    List<DatabaseAPI.ListEntry> list = elementsTable.getList();
    for (int i = 0; i < list.size(); i++) {
      DatabaseAPI.ListEntry entry = list.get(i);
      if (entry.idIs(id)) { elementsTable.setSelectedIndex(i); return; }
    }
  }

  /** Opens the given database (null to close). */
  public void openDatabase(String dbURL) {
    try {
      // Clears the old pointer view first, so it never outlives the table it came from.
      bottomPanel.setComponent(new JPanel());
      
      this.dbURL = dbURL;
      
      // A null URL closes the database: the top part goes blank, the table becomes null and the
      // buttons are disabled.
      if (dbURL == null) {
        splitPane2.setTopComponent(new JPanel());
        setElementsTable(null);
        return;
      }
      
      // Each open builds a new table with the current search text and attaches a new selection
      // listener to it. The listener shows the selected element's pointers.
      setElementsTable(new DBElementsTable(dbURL, getSearchQuery()));
      elementsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {openElement(elementsTable.getSelectedItem());}
      });
      splitPane2.setTopComponent(new JScrollPane(elementsTable));
      System.out.println("Done opening db " + dbURL + ".");
    } catch (Throwable e) {Errors.popup(e);}
  }

  /** Returns empty query field if there's no query field */
  public String getSearchQuery() {
    // tfSearch exists only when withSearch was set before init.
    return withSearch ? tfSearch.getText() : "";
  }

  /** element may be null (no selection) */
  private void openElement(DatabaseAPI.ListEntry element) {
    try {
      if (element == null) {
        bottomPanel.setComponent(new JPanel());
      } else {
        // The pointers are fetched fresh from the database on every selection change and shown
        // read-only, where a double-click opens a value as text.
        String[][] pointers = elementsTable.getDatabaseClient().getPointers(element.id);
        bottomPanel.setComponent(new JScrollPane(new PointersTable(pointers, false)));
      }
    } catch (Throwable e) {Errors.popup(e);}
  }
  
  public void setElementsTable(DBElementsTable elementsTable) {
    this.elementsTable = elementsTable;
    if (elementsTable != null) {
      // Every new table receives the current fillers and the reverse setting.
      elementsTable.getPopupMenuHelper().addFillers(popupFillers);
      elementsTable.setReverseList(reverseList);
    }
    updateButtons();
  }

  private void updateButtons() {
    for (JButton button : tableDependentButtons) button.setEnabled(elementsTable != null);
  }

  public boolean isReverseList() {
    return reverseList;
  }

  public void setReverseList(boolean reverseList) {
    this.reverseList = reverseList;
  }

  public JTextField getSearchTextField() {
    return tfSearch;
  }
}
