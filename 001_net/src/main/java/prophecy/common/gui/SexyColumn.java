/*
 * Base for a table column: subclasses supply getCell, and cells are read-only with setValueAt
 * doing nothing unless overridden.
 */
package prophecy.common.gui;

import cytaren.util.ObjectUtil;

/**
 * Represents a table column for {@link SexyTableModel}.
 */
public abstract class SexyColumn<A> {
    protected String name;

    protected SexyColumn() {
    }

    protected SexyColumn(String name) {
        this.name = name;
    }

    public String getName() {
        // Falls back to ObjectUtil.nice(this) when no name was given.
        return name != null ? name : ObjectUtil.nice(this);
    }

    public abstract Object getCell(int row, A item);

    public boolean isCellEditable(int row, A item) {
        return false;
    }

    public void setValueAt(int row, A item, Object newValue) {
    }
}
