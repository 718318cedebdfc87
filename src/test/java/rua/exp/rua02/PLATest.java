package rua.exp.rua02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytaren.util.Tree;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import net.welvano.tb.tb03.GenericEngineInput;
import net.welvano.tb.tb03.SimpleSplitterEngine;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Rule;
import org.junit.Test;

import prophecy.common.ClassData;

import rua.exp.rua02.ui.PagesPanel2;
import rua.exp.rua02.ui.PagesPanel2.Page;

import snippets.TempHome;
import snippets.Windows;

public class PLATest {
  /** PLA keeps its recent books in a file under the home. */
  @Rule
  public TempHome home = new TempHome();

  private static Tree stdPage(String... grid) {
    Tree tGrid = new Tree();
    for (String cell : grid) tGrid.add(cell);
    return new Tree("conversion-example").add("name", "brackets").add("inputDimensions", 1).add("boxHeight", 1).add("grid", tGrid);
  }

  /**
   * A std page (saved twice under one name) and a parsing page with its marked sections come back
   * from the book file as saved.
   */
  @Test
  public void bookRoundTrip() throws Exception {
    String file = new File(Files.createTempDirectory("book").toFile(), "book.txt").getPath();
    ParsingPanel parsing = new ParsingPanel(new MiniDB());
    parsing.fromTree(Tree.parse("(section(:start 10, :end 15), section(:start 0, :end 5), :text \"hello big world\")"));
    Persistence book = new Persistence(file);
    book.addPage(stdPage("ab", "[ab]"));
    book.addPage(new Tree("parsing-example").add("name", "words").add("examples", new Tree().add(parsing.toTree())));
    assertTrue(book.replacePage(stdPage("ab", "[ab]", "xyz", "[xyz]")));

    List<Tree> pages = new Persistence(file).getPages();
    assertEquals(2, pages.size());
    Page std = new Page(pages.get(0));
    assertEquals(PageType.std, std.type);
    assertEquals("[xyz]", std.getScript().getOutput(1));
    assertEquals(PageType.parsing, new Page(pages.get(1)).type);
    parsing.fromTree(pages.get(1).get("examples").get(0));
    assertEquals("(section(:start 0, :end 5), section(:start 10, :end 15), :text \"hello big world\")", parsing.toTree().toString());
  }

  /** Drops, on the pages table's own drop target, the rows first..last taken through its transfer handler. */
  private static void drag(JTable table, int first, int last, int destRow) {
    table.setRowSelectionInterval(first, last);
    Clipboard clipboard = new Clipboard("drag");
    table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.MOVE);
    Transferable rows = clipboard.getContents(null);
    Rectangle cell = table.getCellRect(destRow, 0, true);
    Point point = new Point(cell.x + 1, cell.y + 1);
    DropTarget target = table.getDropTarget();
    // The drag enters the table, then drops; the events carry the rows as a drag would.
    target.dragEnter(new DropTargetDragEvent(target.getDropTargetContext(), point, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
      public Transferable getTransferable() { return rows; }
      public DataFlavor[] getCurrentDataFlavors() { return rows.getTransferDataFlavors(); }
    });
    target.drop(new DropTargetDropEvent(target.getDropTargetContext(), point, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
      public Transferable getTransferable() { return rows; }
      public DataFlavor[] getCurrentDataFlavors() { return rows.getTransferDataFlavors(); }
      public void acceptDrop(int dropAction) {}
      public void dropComplete(boolean success) {}
    });
  }

  /** Takes page row to the 1-based position through the row's popup menu, as a right click does. */
  private static void changePosition(JTable table, int row, String position) throws Exception {
    Rectangle cell = table.getCellRect(row, 0, true);
    SwingUtilities.invokeAndWait(() -> table.dispatchEvent(
        new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 1, cell.y + 1, 1, true, MouseEvent.BUTTON3)));
    for (JMenuItem item : Windows.find((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], JMenuItem.class))
      if (item.getText().equals("Change position..."))
        SwingUtilities.invokeLater(item::doClick);
    Windows.answer(position);
    SwingUtilities.invokeAndWait(() -> {});
  }

  /**
   * Dragged pages keep their order and go before the row they are dropped on, or last on a placeholder row; a page
   * given a later position lands there.
   */
  @Test
  public void pagesMoveWhereTheUserPutsThem() throws Exception {
    Persistence book = new Persistence(new File(Files.createTempDirectory("book").toFile(), "book.txt").getPath());
    for (String name : new String[] {"A", "B", "C", "D"})
      book.addPage(stdPage("x").set("name", name));
    JFrame frame = new JFrame();
    frame.add(new PagesPanel2(book));
    frame.pack();
    frame.setVisible(true);
    JTable table = Windows.find(frame, JTable.class).get(0);
    drag(table, 0, 1, 3);
    drag(table, 0, 0, 5);
    changePosition(table, 0, "3");
    frame.dispose();
    List<String> names = new ArrayList<String>();
    for (Tree page : book.getPages()) names.add(page.getString("name"));
    assertEquals("[B, D, A, C]", names.toString());
  }

  private static void doubleClick(JTable table, int row) throws Exception {
    Rectangle cell = table.getCellRect(row, 0, true);
    SwingUtilities.invokeAndWait(() -> {
      table.setRowSelectionInterval(row, row);
      table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1));
    });
  }

  /** A new page given a name and then a box height, after a page was loaded, is saved apart from the loaded page. */
  @Test
  public void newPageIsSavedApartFromTheLoadedPage() throws Exception {
    String file = new File(home.getRoot(), "book.txt").getPath();
    new Persistence(file).addPage(stdPage("ab", "[ab]"));
    ClassData books = ClassData.get(PLA.class);
    books.set("recentBooks", new Tree().add(file));
    books.save();
    PLA pla = new PLA();
    JTable pages = Windows.find(Windows.find(pla.getContentPane(), PagesPanel2.class).get(0), JTable.class).get(0);
    doubleClick(pages, 0);
    doubleClick(pages, 1);
    JButton save = Windows.button(pla.getContentPane(), "Save this page.");
    SwingUtilities.invokeAndWait(() -> {
      Windows.find(save.getParent(), JTextField.class).get(0).setText("new");
      Windows.find(pla.getContentPane(), JSpinner.class).get(1).setValue(2);
      save.doClick();
    });
    pla.dispose();
    List<Tree> saved = new Persistence(file).getPages();
    assertEquals(2, saved.size());
    assertEquals(stdPage("ab", "[ab]").toString(), saved.get(0).toString());
  }

  private static void editText(ParsingPanel parsing, String text) throws Exception {
    Windows.button(parsing, "Edit text...").doClick();
    Window dialog = Windows.waitFor("Edit text");
    Windows.find(dialog, JTextArea.class).get(0).setText(text);
    Windows.button(dialog, "OK").doClick();
  }

  /** Text changed through "Edit text..." drops the sections marked in the old text; unchanged text keeps them. */
  @Test
  public void editedTextDropsOldSections() throws Exception {
    ParsingPanel parsing = new ParsingPanel(new MiniDB());
    parsing.fromTree(Tree.parse("(section(:start 0, :end 5), :text \"hello world\")"));
    editText(parsing, "hello world");
    assertEquals("(section(:start 0, :end 5), :text \"hello world\")", parsing.toTree().toString());
    editText(parsing, "bye");
    assertEquals("(:text bye)", parsing.toTree().toString());
  }

  /** PLA's engine solves a std page so that its solution answers new inputs. */
  @Test
  public void stdPageIsSolved() {
    GenericEngineInput input = new GenericEngineInput();
    input.examples = new Page(stdPage("ab", "[ab]", "xyz", "[xyz]", "hello", "[hello]")).getScript();
    SimpleSplitterEngine engine = new SimpleSplitterEngine();
    engine.setInput(input);
    engine.run();
    assertEquals("[qq]", engine.getSolution().compute("qq"));
  }
}
