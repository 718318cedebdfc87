/*
 * Shows the pages of a Persistence as a table of Page rows with name, type and solved columns,
 * followed by two placeholder rows for a new standard page and a new parsing page. load rebuilds
 * the rows from persistence.getPages and keeps the raw trees in data, so row i maps to page i.
 * Every edit (delete, change position, drag-and-drop move) writes through persistence and then
 * calls load again. A double-click opens a page or starts a new one depending on the row, and
 * setSolved records solve results on the current rows.
 */
package rua.exp.rua02.ui;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.StringUtil;
import cytaren.util.TextView;
import cytaren.util.Tree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Example;

import ruap.exp.ruap02.MultiTransferable;
import prophecy.common.SurfaceUtil;
import prophecy.common.gui.DNDUtil;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.PageType;
import rua.exp.rua02.Persistence;

public class PagesPanel2 extends SingleComponentPanel {

    private final SexyTable<Page> table;
    private Persistence persistence;
    /**
     * Page trees from the last load; the rows at data.size() and data.size()+1 are the two
     * placeholders.
     */
    private List<Tree> data;
    private final JBetterLabel title;

    /**
     * One table row, either a page tree with its name and type or a placeholder with no tree.
     * solved and solution start unset and are filled only through setSolved or the copy
     * constructor.
     */
    public static class Page {
        public Tree tree;
        public String name = "";
        boolean solved;
        public Solution solution;
        public PageType type = PageType.std;

        public Page(String name, PageType type) {
            this.name = name;
            this.type = type;
        }

        public Page(Tree tree) {
            this.tree = tree;
            this.name = tree.getString("name");
            // Trees named "parsing-example" become parsing pages, and any other name gives a
            // standard page.
            type = "parsing-example".equals(tree.getName()) ? PageType.parsing : PageType.std;
        }

        /**
         * Copies every field; a null argument leaves the defaults: an empty name, standard type
         * and no tree.
         */
        public Page(Page page) {
            if (page != null) {
                tree = page.tree;
                name = page.name;
                type = page.type;
                solved = page.solved;
                solution = page.solution;
            }
        }

        public int getInputDimensions() {
            return tree.getInt("inputDimensions", 1);
        }

        /**
         * The "grid" subtree is read as a flat sequence of rows, each w = inputDimensions + 1
         * cells wide. The first cell is the main input, the last is the expected output, and those
         * between are extra inputs. For example, with inputDimensions 3, w is 4, and a row
         * starting at i gives input i, extras i+1 and i+2, and output i+3. With inputDimensions 1,
         * w is 2 and extraInputs stays null.
         */
        public Script getScript() {
            int w = getInputDimensions() + 1;
            Script script = new Script();
            Tree tGrid = tree.subTree("grid");
            for (int i = 0; i < tGrid.size(); i += w) {
                String[] extraInputs = w == 2 ? null : new String[w - 2];
                if (extraInputs != null)
                    for (int j = 1; j < w - 1; j++) {
                        extraInputs[j - 1] = tGrid.getString(i + j);
                    }
                Example example = new Example(tGrid.getString(i), extraInputs, tGrid.getString(i + w - 1));
                script.add(example);
            }
            return script;
        }

    }

    /**
     * Drag payload: the row indices selected when the drag starts, carried in-process as an
     * object.
     */
    static class Selection {
        int[] rows;

        public Selection(int[] rows) {
            this.rows = rows;
        }
    }

    public PagesPanel2(Persistence persistence) {
        this.persistence = persistence;

        SexyColumn<Page> colName = new SexyColumn<Page>("Name") {
            public Object getCell(int row, Page entry) {
                return entry.name;
            }
        };
        SexyColumn<Page> colType = new SexyColumn<Page>("Type") {
            public Object getCell(int row, Page entry) {
                return entry.type;
            }
        };
        SexyColumn<Page> colSolved = new SexyColumn<Page>("solved") {
            public Object getCell(int row, Page entry) {
                // Placeholder rows have no tree, so their solved cell is blank.
                if (entry.tree == null) return "";
                return entry.solved ? "yes" : "no";
            }
        };
        table = new SexyTable<Page>("PagesPanel2", colName, colType, colSolved);
        // The yes/no column is capped at 50 pixels.
        table.getTableColumn(colSolved).setMaxWidth(50);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) doubleClick();
            }
        });
        new PopupMenuHelper() {
            @Override
            public void fillMenu(JPopupMenu menu, Point point) {
                final int idx = table.rowAtPoint(point);
                // Only page rows get the menu items, so placeholders cannot be deleted or moved.
                if (idx >= 0 && idx < data.size()) {
                    table.setRowSelectionInterval(idx, idx);
                    menu.add(new AbstractAction("Delete") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            delete(idx);
                        }
                    });
                    menu.add(new AbstractAction("Show solution") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            showSolution(idx);
                        }
                    });
                    menu.add(new AbstractAction("Solve verbosely") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            solveVerbosely(idx, false);
                        }
                    });
                    menu.add(new AbstractAction("Show subsolve tree") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            solveVerbosely(idx, true);
                        }
                    });
                    menu.add(new AbstractAction("Change position...") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            changePosition(idx);
                        }
                    });
                }
            }
        }.install(table);
        // title must exist before makeTitle runs; load then assigns data, which the click and menu
        // handlers read.
        title = new JBetterLabel();
        makeTitle();
        setComponent(GUIUtil.withTitle(title, GUIUtil.withTitle(new JBetterLabel("Pages:"), new JScrollPane(table))));
        load();
        enableDragNDrop();
    }

    private void enableDragNDrop() {
        table.setDragEnabled(true);
        // Rows are dragged as MOVE only and accepted only when an object flavor is offered, so a
        // drag reorders the table's own pages.
        table.setTransferHandler(new TransferHandler() {
            @Override
            protected Transferable createTransferable(JComponent c) {
                System.out.println("createTransferable");
                MultiTransferable multi = new MultiTransferable();
                int[] rows = table.getSelectedRows();
                if (rows.length != 0)
                    multi.add(DNDUtil.getObjectTransferable(new Selection(rows)));
                return multi;
            }

            @Override
            public int getSourceActions(JComponent c) {
                return TransferHandler.MOVE;
            }

            @Override
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
                for (DataFlavor flavor : transferFlavors) {
                    if (flavor.equals(DNDUtil.getObjectDataFlavor()))
                        return true;
                }
                return false;
            }

            @Override
            public boolean importData(TransferSupport support) {
                System.out.println("importData");
                Transferable t = support.getTransferable();
                // rowAtPoint gives -1 for a drop below the last row, and moveRows treats that as
                // the end.
                int destRow = table.rowAtPoint(support.getDropLocation().getDropPoint());
                if (t.isDataFlavorSupported(DNDUtil.getObjectDataFlavor())) {
                    Object data = null;
                    try {
                        data = t.getTransferData(DNDUtil.getObjectDataFlavor());
                    } catch (Throwable e) {
                        Errors.add(e);
                    }
                    if (data instanceof Selection) {
                        int[] rows = ((Selection) data).rows;
                        moveRows(rows, destRow);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    private void changePosition(int idx) {
        String s = JOptionPane.showInputDialog("Please enter new position (counting from 1)");
        // A cancelled dialog returns null, and non-numeric text is ignored.
        if (s != null && StringUtil.isInteger(s)) {
            int newPosition = Integer.valueOf(s) - 1;
            List<Tree> pages = persistence.getPages();
            // A copy after idx goes one further, since removing the original moves it up one. For
            // example, with idx 0 and newPosition 2, the copy goes to 3 and ends at 2.
            pages.add(newPosition > idx ? newPosition + 1 : newPosition, pages.get(idx));
            // When the copy went in before the original, the original now sits at idx+1. For
            // example, with idx 3 and newPosition 0, the copy goes to 0 and the original, now at
            // 4, is removed.
            pages.remove(newPosition < idx ? idx + 1 : idx);
            persistence.setPages(pages);
            load();
        }
    }

    private void moveRows(int[] rows, int destRow) {
        // A drop inside the span from the first to the last dragged row leaves the order
        // unchanged.
        if (destRow >= rows[0] && destRow <= rows[rows.length - 1])
            return;
        List<Tree> pages = persistence.getPages();
        // A drop below the rows or on a placeholder row moves the pages to the end.
        if (destRow < 0 || destRow > pages.size())
            destRow = pages.size();
        List<Tree> items = new ArrayList<Tree>();
        // Removing from the last row to the first keeps the lower indices valid, and adding each
        // item at the front keeps the rows' order. Placeholder rows have no page and stay. Each
        // removed row above the target shifts it up one. For example, with rows {1,2} and destRow
        // 5, items go back in at 3 and 4.
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] >= pages.size())
                continue;
            items.add(0, pages.get(rows[i]));
            pages.remove(rows[i]);
            if (destRow > rows[i])
                destRow--;
        }
        // Inserting at a rising index puts the items back as one block in their old order.
        for (Tree item : items) {
            pages.add(destRow, item);
            destRow++;
        }
        persistence.setPages(pages);
        load();
    }

    public void solveVerbosely(int idx, boolean showSubsolveTree) {
    }

    private void makeTitle() {
        title.setText(persistence.getFileName());
    }

    private void delete(int idx) {
        persistence.deletePage(idx);
        load();
    }

    /**
     * Nothing is shown until a solution has been stored for the row.
     */
    private void showSolution(int idx) {
        Solution solution = table.get(idx).solution;
        if (solution != null) {
            String text = solution.toTree().toString();
            String title = "Solution for: " + table.get(idx).name;
            showText(title, text);
        }
    }

    public static void showText(String title, String text) {
        SurfaceUtil.show(title, makeTextView(text));
    }

    /**
     * The view shows HTML-escaped text with newlines turned into breaks, while copying gives back
     * the unmodified text.
     */
    public static TextView makeTextView(final String text) {
        return new TextView(StringUtil.nlToBrWithIndent(StringUtil.escapeHtml(text))) {
            public String textToCopy() {
                return text;
            }
        };
    }

    /**
     * A page row opens that page, and the row right after the pages, the standard placeholder,
     * calls newPage. Otherwise newParsingPage runs, which covers the parsing placeholder one row
     * further down.
     */
    private void doubleClick() {
        int idx = table.getSelectedRow();
        if (idx >= 0 && idx < data.size()) {
            loadPage(table.get(idx));
        } else if (idx == data.size()) {
            newPage();
        } else {
            newParsingPage();
        }
    }

    public void loadPage(Page page) {
    }

    public void newPage() {
    }

    public void newParsingPage() {
    }

    public void load() {
        List<Tree> pages = persistence.getPages();
        Vector<Page> v = new Vector<Page>();
        for (Tree page : pages) {
            v.add(new Page(page));
        }
        v.add(new Page("(New page)", PageType.std));
        v.add(new Page("(New page)", PageType.parsing));
        data = pages;
        table.setListData(v);
        // Selects the last row, the parsing placeholder. Since every Page is rebuilt from its
        // tree, solved states and solutions set earlier are cleared on each load.
        table.setSelectedIndex(v.size() - 1);
        // newData receives the same list that data now holds, after the table has been rebuilt.
        newData(pages);
    }

    public void newData(List<Tree> pages) {
    }

    /**
     * index is a table row, so it must refer to rows from the latest load; repaint refreshes the
     * solved column.
     */
    public void setSolved(int index, boolean solved, Solution solution) {
        Page page = table.get(index);
        page.solved = solved;
        page.solution = solution;
        repaint();
    }

    /**
     * Switches to another store: the title shows its file name and the rows are rebuilt from its
     * pages.
     */
    public void setPersistence(Persistence persistence) {
        this.persistence = persistence;
        makeTitle();
        load();
    }
}
