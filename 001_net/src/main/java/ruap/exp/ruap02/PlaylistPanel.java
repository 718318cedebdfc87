package ruap.exp.ruap02;

import cytaren.util.Errors;
import cytaren.util.LetterLayout;
import cytaren.util.Lizt;
import cytaren.util.ObjectUtil;
import cytaren.util.PopupMenuHelper;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

import rua.exp.rua01.RuapControl;
import rua.exp.rua01.Services;

import ruap.db.PLEntry;
import ruap.db.PlaylistDB;
import ruap.playlist.M3UInOut;
import prophecy.common.gui.DNDUtil;
import ruap.util.RuapUtil;

public class PlaylistPanel extends JPanel {

  private SexyTable<PLEntry> table;
  /**
   * Index of the current row, or -1 for none. It is changed only through moveCursor, so the marker
   * and the stored cursor stay in step.
   */
  private int cursor = -1;
  private PlaylistDB db;
  private Services services;

  PlaylistPanel(final RuapControl control, final Services services) {
    this.services = services;
    db = new PlaylistDB();
    cursor = db.getCursor();

    SexyColumn<PLEntry> colMarker = new SexyColumn<PLEntry>(" ") {
      @Override
      public Object getCell(int row, PLEntry entry) {
        // Compares against the cursor field each time a cell is painted, so a repaint after
        // moveCursor moves the marker.
        return row == cursor ? "<>" : "";
      }
    };
    SexyColumn<PLEntry> colNr = new SexyColumn<PLEntry>("Nr.") {
      @Override
      public Object getCell(int row, PLEntry entry) {
        // One-based numbering, matching the numbers that GOTO entries hold.
        return String.valueOf(row + 1) + " ";
      }
    };
    SexyColumn<PLEntry> colDesc = new SexyColumn<PLEntry>(" ") {
      @Override
      public Object getCell(int row, PLEntry entry) {
        // Jump entries show STOP for -1, otherwise GOTO with their one-based target.
        if (entry.audioFile != null)
          return RuapUtil.formatFilePathWithQuotes(entry.audioFile);
        else if (entry.goToRow != null)
          return entry.goToRow == -1 ? "STOP" : "GOTO " + entry.goToRow;
        else
          return "?";
      }
    };
    table = new SexyTable<PLEntry>("PlaylistPanel", colNr, colMarker, colDesc);

    table.getTableColumn(colMarker).setMaxWidth(24);
    table.getTableColumn(colNr).setMaxWidth(40);

    setLayout(new LetterLayout("T"));
    add("T", new JScrollPane(table));

    table.getTableColumn(colMarker).setCellRenderer(
        new LabelTableCellRenderer(SwingConstants.CENTER));
    table.getTableColumn(colNr).setCellRenderer(
        new LabelTableCellRenderer(SwingConstants.RIGHT));
    table.getTableColumn(colDesc).setCellRenderer(
        new LabelTableCellRenderer(SwingConstants.LEFT));
    table.getModel().setList(db.get());

    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A double-click plays only audio entries, after putting the cursor on that row. Jump
        // entries are ignored.
        if (e.getClickCount() == 2) {
          PLEntry item = table.getSelectedItem();
          if (item != null && item.audioFile != null) {
            moveCursor(table.getSelectedRow());
            control.play(new File(item.audioFile));
          }
        }
      }
    });

    new PopupMenuHelper() {
      public void fillMenu(JPopupMenu menu, Point point) {
        // A right-click on an unselected row selects just that row, so the menu acts on it. A
        // click inside an existing selection keeps the whole selection.
        int row = table.rowAtPoint(point);
        if (row >= 0 && row < table.getRowCount()
            && !table.isRowSelected(row))
          table.setRowSelectionInterval(row, row);
        if (table.getSelectedRowCount() != 0) {
          JMenuItem mi = new JMenuItem("Delete entries");
          mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              int[] rows = table.getSelectedRows();
              deleteRows(rows);
            }
          });
          menu.add(mi);

          mi = new JMenuItem("Loop this");
          mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              int[] rows = table.getSelectedRows();
              // Takes the first and last selected rows and inserts a jump after the last one, back
              // to the first. For example, with rows 2 to 4 selected, GOTO 3 is inserted at index
              // 5, and selectNextSong turns it into index 2.
              int firstRow = rows[0];
              int lastRow = rows[rows.length - 1];
              table.getModel().insertItem(lastRow + 1,
                  PLEntry.goTo(firstRow + 1));
              savePlaylist();
            }
          });
          menu.add(mi);

          mi = new JMenuItem("Stop after this");
          mi.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              int[] rows = table.getSelectedRows();
              int lastRow = rows[rows.length - 1];
              // A goTo(-1) entry after the last selected row shows as STOP and makes
              // selectNextSong leave the cursor at -1.
              table.getModel().insertItem(lastRow + 1, PLEntry.goTo(-1));
              savePlaylist();
            }
          });
          menu.add(mi);
        }
      }
    }.install(table);

    new DropTarget(this, new DropTargetAdapter() {

      @Override
      public void drop(DropTargetDropEvent evt) {
        Object data = null;
        // Try to read our playlist selection data flavor
        if (evt.isDataFlavorSupported(DNDUtil.getObjectDataFlavor())) {
          try {
            data = evt.getTransferable().getTransferData(
                DNDUtil.getObjectDataFlavor());
          } catch (Throwable t) {
            // On failure data stays null, so the drop falls through to file handling below.
            services.report(t);
          }
          // Check if it is a playlist selection
          if (data instanceof PlaylistSelection) {
            int[] rows = ((PlaylistSelection) data).rows;
            // A selection dropped on the panel, not on a row, moves the rows to the end.
            moveRows(rows, getLength()); // move to end
            return;
          }
        }

        // Not a playlist selection, so maybe some files were dropped
        handleFileDrop(evt);
      }
    });

    table.setDragEnabled(true);
    table.setTransferHandler(new TransferHandler() {

      @Override
      protected Transferable createTransferable(JComponent c) {
        System.out.println("createTransferable");
        // The file flavor comes only from the item that getSelectedItem returns, and only if it is
        // an audio entry. The row indices of the whole selection are added as an object flavor,
        // which importData reads back for reordering.
        MultiTransferable multi = new MultiTransferable();

        PLEntry item = table.getSelectedItem();
        Transferable t = getTransferableForItem(item);
        if (t != null)
          multi.add(t);
        int[] rows = table.getSelectedRows();
        if (rows.length != 0)
          multi.add(DNDUtil
              .getObjectTransferable(new PlaylistSelection(rows)));
        return multi;
      }

      // Drag
      @Override
      public int getSourceActions(JComponent c) {
        return COPY;
      }

      @Override
      public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        // Accepts exactly the flavors that importData and handleFileDrop can read: file lists, the
        // object flavor, or plain text as String.
        for (DataFlavor flavor : transferFlavors)
          if (flavor.isFlavorJavaFileListType()
              || flavor.equals(DNDUtil.getObjectDataFlavor()))
            return true;
          else if (flavor.getMimeType().startsWith("text/plain")
              && flavor.getRepresentationClass() == String.class)
            return true;
        return false;
      }

      @Override
      public boolean importData(TransferHandler.TransferSupport support) {
        System.out.println("importData");
        Transferable t = support.getTransferable();
        // The target is the table row under the drop point.
        int destRow = table.rowAtPoint(support.getDropLocation()
            .getDropPoint());

        Object data = null;
        // Try to read our playlist selection data flavor
        if (t.isDataFlavorSupported(DNDUtil.getObjectDataFlavor())) {
          try {
            data = t.getTransferData(DNDUtil.getObjectDataFlavor());
          } catch (Throwable x) {
            services.report(x);
          }
          // Check if it is a playlist selection
          if (data instanceof PlaylistSelection) {
            int[] rows = ((PlaylistSelection) data).rows;
            // The selection is recognised only as this panel's PlaylistSelection. Other object
            // data falls through to file handling.
            moveRows(rows, destRow);
            return true;
          }
        }

        // Reports success even when handleFileDrop finds no usable flavor.
        handleFileDrop(t, destRow);
        return true;
      }
    });

  }

  /**
   * Removes rows from the highest index down so that lower indices stay valid, which relies on
   * ascending input such as getSelectedRows gives. The cursor drops by one for each removed row
   * above it. For example, with the cursor at 5, deleting rows 1 and 3 gives 3. If the cursor row
   * itself is removed, the index stays and now points at the following entry.
   */
  private void deleteRows(int... rows) {
    int newCursor = cursor;
    for (int i = rows.length - 1; i >= 0; i--) {
      table.getModel().removeItem(rows[i]);
      if (newCursor > rows[i])
        newCursor--;
    }
    moveCursor(newCursor);
    savePlaylist();
  }

  /**
   * Move playlist rows to new destination.
   * 
   * @param rows
   *          rows to be moved
   * @param destRow
   *          index of new destination row
   */
  private void moveRows(int[] rows, int destRow) {
    // Dropping anywhere within the span of the moved rows changes nothing.
    if (destRow >= rows[0] && destRow <= rows[rows.length - 1])
      return;

    List<PLEntry> items = new ArrayList<PLEntry>();
    // The current entry is kept by identity so the cursor can follow it if it is among the moved
    // rows.
    PLEntry cursorItem = table.getItem(cursor);

    int newCursor = cursor;

    // take out items, keeping them in their order
    for (int i = rows.length - 1; i >= 0; i--) {
      items.add(0, table.getItem(rows[i]));
      table.getModel().removeItem(rows[i]);
      if (newCursor > rows[i])
        newCursor--;
      if (destRow > rows[i])
        destRow--;
    }

    // insert items
    int firstRow = destRow;
    for (PLEntry item : items) {
      table.getModel().insertItem(destRow, item);
      // Each insert at or before the cursor pushes it down one row.
      if (newCursor >= destRow)
        newCursor++;
      if (item == cursorItem)
        newCursor = destRow;
      destRow++;
    }

    moveCursor(newCursor);
    // Leaves the moved block selected.
    table.setRowSelectionInterval(firstRow, destRow - 1);
    savePlaylist();
  }

  private Transferable getTransferableForItem(PLEntry item) {
    // Only audio entries yield a transferable. For jump entries the caller adds nothing.
    if (item.audioFile != null)
      return DNDUtil.getFileTransferable(new File(item.audioFile));
    return null;
  }

  private void moveCursor(int row) {
    cursor = row;
    table.repaint();
    // Persists the cursor on every move, so it is restored by the constructor.
    db.setCursor(cursor);
  }

  private void handleFileDrop(DropTargetDropEvent evt) {
    Transferable tr = evt.getTransferable();
    // Accepts with whatever action was offered, appends at the end, and reports completion as
    // true.
    evt.acceptDrop(evt.getDropAction());
    handleFileDrop(tr, getLength());
    evt.dropComplete(true);
  }

  /**
   * Uses the first flavor, in the order the transferable lists them, that is a file list or plain
   * text as String. Errors go to Errors.add rather than services.report.
   */
  @SuppressWarnings("unchecked")
  void handleFileDrop(Transferable tr, int destRow) {
    DataFlavor[] flavors = tr.getTransferDataFlavors();
    try {
      for (DataFlavor flavor : flavors) {
        System.out.println("flavor: " + flavor);
        if (flavor.isFlavorJavaFileListType()) {
          List<File> list = (List<File>) tr.getTransferData(flavor);
          enqueueFiles(destRow, list);
          return;
        }

        if (flavor.getMimeType().startsWith("text/plain")
            && flavor.getRepresentationClass() == String.class) {

          String s = (String) tr.getTransferData(flavor);
          List<File> list = urisToFileList(s);
          enqueueFiles(destRow, list);
          return;
        }
      }
      System.out
          .println("Unknown data flavors (" + flavors.length + ")");
    } catch (Throwable t) {
      Errors.add(t);
    }
  }

  private List<File> urisToFileList(String s) {
    String[] strings = s.split("\r?\n"); // Split by newline
    List<File> files = new ArrayList<File>();
    for (String uri : strings) {
      if (uri.startsWith("file://")) {
        String file = uri.substring("file://".length());
        file = file.replace("%20", " ");
        files.add(new File(file));
      }
    }
    return files;
  }

  private void enqueueFiles(int destRow, List<File> list) {
    // Inserts the files as consecutive rows starting at destRow and then selects them. The
    // playlist is saved once per file.
    int firstRow = destRow;
    for (File file : list)
      enqueueDropped(file, destRow++);
    table.setRowSelectionInterval(firstRow, destRow - 1);
  }

  private void enqueueDropped(File file, int destRow) {
    table.getModel().insertItem(destRow, new PLEntry(file));
    savePlaylist();
  }

  private void savePlaylist() {
    // Writes the whole list. The cursor is stored separately by moveCursor.
    db.set(table.getModel().getList());
  }

  /**
   * Carries row indices through the object data flavor. Only this panel's drop handlers read it.
   */
  class PlaylistSelection {
    int[] rows;

    public PlaylistSelection(int[] rows) {
      this.rows = rows;
    }
  }

  public boolean hasNextSong() {
    // Checks only that a row exists after the cursor, without looking at jump entries.
    return cursor + 1 < getLength();
  }

  public int getLength() {
    return table.getRowCount();
  }

  /**
   * Check if we need to skip some rows for GOTO entries
   */
  public void selectNextSong() {
    // Starts at the next row. While that row is a jump, it goes to goToRow - 1, converting
    // one-based to zero-based. STOP gives -1, which ends the loop. After at most 10 jumps the loop
    // stops, so a GOTO cycle cannot hang, but the cursor may then rest on a jump entry. For
    // example, with the cursor at 4 and row 5 holding GOTO 3, the cursor becomes 2. Past the end,
    // the cursor becomes the length.
    int newCursor = cursor + 1;
    int maxJumps = 10;
    int i = 0;
    while (i < maxJumps
        && newCursor >= 0
        && newCursor < getLength()
        && table.getItem(newCursor).goToRow != null) {
      newCursor = Math.max(-1,
          table.getItem(newCursor).goToRow - 1);
      i++;
    }
    moveCursor(newCursor);
  }

  public File getCurrentSong() {
    PLEntry item = table.getModel().getItem(cursor);
    // Returns null for a jump entry or when the model returns no item.
    return (item != null && item.audioFile != null) ? new File(
        item.audioFile) : null;
  }

  public void selectPreviousSong() {
    // Stops at row 0 and does not skip jump entries.
    if (cursor > 0)
      moveCursor(cursor - 1);
  }

  public void addAndSelect(List<File> files) {
    enqueueFiles(getLength(), files);
    // Puts the cursor on the first added file. For example, with length 5 and 3 added files, the
    // files occupy 5 to 7 and the cursor is 8 - 3 = 5.
    moveCursor(getLength() - files.size());
  }

  public int getCursorIndex() {
    return cursor;
  }

  public void add(File song, int index) {
    enqueueFiles(index, Lizt.of(song));
  }

  public void loop(int startRow, int endRow) {
    // Inserts at endRow itself, before the entry currently there, a jump to startRow. unloop with
    // the same arguments finds and removes it.
    table.getModel().insertItem(endRow, PLEntry.goTo(startRow + 1));
    savePlaylist();
  }

  public void unloop(int startRow, int endRow) {
    // Removes only an entry at endRow that jumps to exactly startRow. deleteRows then adjusts the
    // cursor and saves.
    if (endRow < getLength()
        && ObjectUtil.equal(getEntry(endRow).goToRow, startRow + 1))
      deleteRows(endRow);
  }

  private PLEntry getEntry(int row) {
    return table.getItem(row);
  }

  public void savePlaylist(File file) throws IOException {
    // Exports to an M3U file without touching the database or cursor.
    M3UInOut.saveM3U(getItems(), file);
  }

  private List<PLEntry> getItems() {
    return table.getItems();
  }

  public void loadPlaylist(File file) throws IOException {
    List<PLEntry> list = M3UInOut.loadM3U(file);
    table.getModel().setList(list);
    // A loaded list has no current song until one is chosen.
    moveCursor(-1);
    savePlaylist();
  }

}
