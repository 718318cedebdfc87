/*
 * A table of database list entries with three columns (an ID column headed "Solution ID", a
 * description column and a pointers column) and the standard popup. Double-clicks fire
 * onDoubleClick.
 */
package net.welvano.tb.tb25;

import cytaren.util.Trigger;

import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb22.DBElementsTable;
import net.welvano.tb.tb22.TableUtils;

import prophecy.common.gui.SexyTable;

public class TriggerablesTable extends SexyTable<DatabaseAPI.ListEntry> {
    public Trigger onDoubleClick = new Trigger();

    public TriggerablesTable(List<DatabaseAPI.ListEntry> list) {
	setColumns("TriggerablesTable", new DBElementsTable.ColID("Solution ID"),
		new DBElementsTable.ColDesc(), new DBElementsTable.ColPointers());
	TableUtils.addStandardPopup(this);
	onDoubleClick(onDoubleClick);
	setList(list);
    }
}
