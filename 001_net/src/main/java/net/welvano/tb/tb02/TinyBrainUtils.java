package net.welvano.tb.tb02;

import cytaren.util.Tree;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * GUI helpers of the programs: windows, table columns and split panes that keep their geometry in
 * a MiniDB, and input dialogs.
 */
public class TinyBrainUtils {
    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    /** Keeps the window's bounds in the shared MiniDB, under the window's title. */
    public static void handleWindowPosition(Window window) {
        handleWindowPosition(Air.getMiniDB(), window);
    }

    /** Keeps the window's bounds in db, under the window's title. */
    public static void handleWindowPosition(MiniDB db, Window window) {
        String title = window instanceof Frame ? ((Frame) window).getTitle() : ((Dialog) window).getTitle();
        handleWindowPosition(db, window, title);
    }

    /** Keeps the window's bounds in the shared MiniDB, under name. */
    public static void handleWindowPosition(Window window, String name) {
        handleWindowPosition(Air.getMiniDB(), window, name);
    }

    /**
     * Gives the window the bounds stored under ("window bounds", name) now and each time it is made
     * displayable again (opened after a dispose, or after a constructor changed the size), and stores
     * its bounds whenever it is moved or resized while showing.
     */
    private static void handleWindowPosition(final MiniDB db, final Window window, String name) {
        final Tree key = new Tree("window bounds", name);
        final Runnable restore = () -> {
            Tree b = db.get(key);
            if (b != null) window.setBounds(b.getInt(0), b.getInt(1), b.getInt(2), b.getInt(3));
            // A window that nothing sized (nor stored) would open with no size at all.
            else if (window.getWidth() == 0) window.setSize(400, 300);
        };
        restore.run();
        window.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && window.isDisplayable())
                restore.run();
        });
        window.addComponentListener(new ComponentAdapter() {
            @Override public void componentMoved(ComponentEvent e) { save(); }
            @Override public void componentResized(ComponentEvent e) { save(); }

            // Events of size changes made before the window shows are not the user's, so they are
            // not stored.
            private void save() {
                if (!window.isShowing()) return;
                Rectangle r = window.getBounds();
                db.set(key, new Tree().add(r.x).add(r.y).add(r.width).add(r.height));
            }
        });
    }

    /**
     * Gives the table's columns the widths stored under ("table columns", name) and stores the
     * widths each time the user lets go of the mouse in the table header (after resizing a column).
     */
    public static void handleTableColumns(final MiniDB db, JTable table, String name) {
        final Tree key = new Tree("table columns", name);
        final TableColumnModel columns = table.getColumnModel();
        Tree widths = db.get(key);
        if (widths != null)
            for (int i = 0; i < Math.min(widths.size(), columns.getColumnCount()); i++)
                columns.getColumn(i).setPreferredWidth(widths.getInt(i));
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override public void mouseReleased(MouseEvent e) {
                Tree widths = new Tree();
                for (int i = 0; i < columns.getColumnCount(); i++) widths.add(columns.getColumn(i).getWidth());
                db.set(key, widths);
            }
        });
    }

    /**
     * Keeps the divider location of the split pane in the shared MiniDB under ("split pane", name).
     * The stored location is set when the pane first gets its size (after its own first layout, which
     * would otherwise override it); from then on every divider move is stored.
     */
    public static void handleSplitPane(final JSplitPane splitPane, String name) {
        final MiniDB db = Air.getMiniDB();
        final Tree key = new Tree("split pane", name);
        splitPane.addComponentListener(new ComponentAdapter() {
            @Override public void componentResized(ComponentEvent e) {
                splitPane.removeComponentListener(this);
                Tree location = db.get(key);
                if (location != null) splitPane.setDividerLocation(location.intValue());
                splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
                    evt -> db.set(key, new Tree(splitPane.getDividerLocation())));
            }
        });
    }

    public static String showInputDialog(MiniDB db, String title, String message) {
        return showInputDialog(null, db, title, message, "");
    }

    public static String showInputDialog(Component parent, MiniDB db, String title, String message) {
        return showInputDialog(parent, db, title, message, "");
    }

    /**
     * Modal dialog asking for one line of text, starting with defaultValue; its position is kept in
     * db under the title. Returns the text, or null if the user cancelled or closed the dialog.
     */
    public static String showInputDialog(Component parent, MiniDB db, String title, String message, String defaultValue) {
        JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        pane.setWantsInput(true);
        pane.setInitialSelectionValue(defaultValue);
        JDialog dialog = pane.createDialog(parent, title);
        handleWindowPosition(db, dialog);
        dialog.setVisible(true);
        dialog.dispose();
        // The input value is set only by OK (or Enter in the text field).
        Object value = pane.getInputValue();
        return value == JOptionPane.UNINITIALIZED_VALUE ? null : (String) value;
    }

    /** Shows a PasswordDialog; returns the password, or null if the user cancelled. */
    public static String showPasswordDialog(MiniDB db, Component parent, String message, String defaultValue) {
        PasswordDialog dialog = new PasswordDialog(db, parent, message, defaultValue);
        dialog.setVisible(true);
        return dialog.getResult();
    }
}
