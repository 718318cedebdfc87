/*
 * A JTable backed by a SexyTableModel that holds a list of items of type A and an array of
 * SexyColumn objects, one item per row. Most methods delegate straight to the model. The column
 * constructors and setColumns then pass the table and a handle string, with Air.getMiniDB(), to
 * TinyBrainUtils.handleTableColumns, after the model is installed so its columns already exist.
 */
package prophecy.common.gui;

import cytaren.util.Trigger;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.TinyBrainUtils;

public class SexyTable<A> extends JTable {
    public SexyTable() {
        super(new SexyTableModel());
    }

    public SexyTable(String miniDBHandle, SexyColumn<A>... columns) {
        super(new SexyTableModel(columns));
        handleMiniDB(miniDBHandle);
    }

    public SexyTable(String miniDBHandle, List<A> list, SexyColumn<A>... columns) {
        this(miniDBHandle, columns);
        setList(list);
    }

    @Override
    public SexyTableModel<A> getModel() {
        // The cast holds only while the model is a SexyTableModel, as the constructors and
        // setColumns install.
        return (SexyTableModel) super.getModel();
    }

    public Object getCell(int row, int col) {
        // Fetches the row's item first, then asks the model for that item's cell in the given
        // column.
        return getModel().getCell(getItem(row), row, col);
    }

    public void setColumns(String miniDBHandle, SexyColumn<A>... columns) {
        setModel(makeModel(columns));
        handleMiniDB(miniDBHandle);
    }

    @SuppressWarnings("unchecked")
    public SexyTableModel<A> makeModel(SexyColumn<A>[] columns) {
        return new SexyTableModel<A>(columns);
    }

    private void handleMiniDB(String miniDBHandle) {
        TinyBrainUtils.handleTableColumns(Air.getMiniDB(), this, miniDBHandle);
    }

    public TableColumn getTableColumn(SexyColumn<A> column) {
        return getColumnModel().getColumn(getModel().findColumn(column));
    }

    public A getSelectedItem() {
        int row = getSelectedRow();
        // Returns null when nothing is selected (row -1) or the selected row lies past the end of
        // the list.
        return row >= 0 && row < getList().size() ? getList().get(row) : null;
    }

    public List<A> getList() {
        return getModel().getList();
    }

    public void setList(Collection<A> items) {
        getModel().setList(items);
    }

    public void setSelectedIndex(int i) {
        // Selects exactly this one row, replacing any current selection.
        setRowSelectionInterval(i, i);
    }

    public void setListData(Vector<A> items) {
        setList(items);
    }

    public A get(int idx) {
        return getModel().getItem(idx);
    }

    public void set(int idx, A item) {
        getModel().setItem(idx, item);
    }

    public void addItem(A item) {
        getModel().addItem(item);
    }

    public void clear() {
        getModel().clear();
    }

    public List<A> getItems() {
        return getModel().getList();
    }

    public A getItem(int row) {
        return getModel().getItem(row);
    }

    public SexyColumn<A> getSexyColumn(int idx) {
        return getModel().getColumn(idx);
    }

    public void onDoubleClick(final Trigger trigger) {
        // Each call adds another listener, so calling it twice makes one double-click fire both
        // triggers.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Only a left-button press with click count 2 counts; the trigger runs only when a
                // row is selected and is not told which item.
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
                    A item = getSelectedItem();
                    if (item != null) trigger.trigger();
                }
            }
        });
    }
}
