package prophecy.common.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of items: one row per item, one SexyColumn per column, which reads (and,
 * if editable, writes) the cells of an item.
 */
public class SexyTableModel<A> extends AbstractTableModel {
    private final List<SexyColumn<A>> columns;
    private List<A> list = new ArrayList<A>();

    @SafeVarargs
    public SexyTableModel(SexyColumn<A>... columns) {
        this.columns = Arrays.asList(columns);
    }

    public int getRowCount() {
        return list.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return columns.get(col).getName();
    }

    public SexyColumn<A> getColumn(int col) {
        return columns.get(col);
    }

    /**
     * The index of the column, -1 if it is not one of this model's.
     */
    public int findColumn(SexyColumn<A> column) {
        return columns.indexOf(column);
    }

    public Object getValueAt(int row, int col) {
        return getCell(getItem(row), row, col);
    }

    public Object getCell(A item, int row, int col) {
        return columns.get(col).getCell(row, item);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return columns.get(col).isCellEditable(row, getItem(row));
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        columns.get(col).setValueAt(row, getItem(row), value);
        fireTableCellUpdated(row, col);
    }

    /**
     * The model's own list; changes to it made from outside are not announced to the table.
     */
    public List<A> getList() {
        return list;
    }

    /**
     * Shows a copy of the given items.
     */
    public void setList(Collection<A> items) {
        list = new ArrayList<A>(items);
        fireTableDataChanged();
    }

    /**
     * The item of the row, null if there is no such row (e.g. -1 for "none").
     */
    public A getItem(int row) {
        return row >= 0 && row < list.size() ? list.get(row) : null;
    }

    public void setItem(int row, A item) {
        list.set(row, item);
        fireTableRowsUpdated(row, row);
    }

    public void addItem(A item) {
        insertItem(list.size(), item);
    }

    public void insertItem(int row, A item) {
        list.add(row, item);
        fireTableRowsInserted(row, row);
    }

    public void removeItem(int row) {
        list.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void clear() {
        list.clear();
        fireTableDataChanged();
    }
}
