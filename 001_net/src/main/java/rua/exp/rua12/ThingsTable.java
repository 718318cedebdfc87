/*
 * Table of thing trees with three columns, ID, type and comment. Each cell is read by wrapping the
 * row's tree in a DBThing. The column settings are handed to TinyBrainUtils together with the
 * database under the name "Things table".
 */
package rua.exp.rua12;

import cytaren.util.Tree;

import net.welvano.tb.brains.DBThing;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class ThingsTable extends SexyTable<Tree> {
    public ThingsTable(MiniDB db) {
        SexyColumn<Tree> colID = new SexyColumn<Tree>("Thing ID") {
            @Override
            public Object getCell(int row, Tree entry) {
                // A new DBThing wrapper is created for each cell read. Nothing is cached per row.
                return new DBThing (entry).getID();
            }
        };
        SexyColumn<Tree> colType = new SexyColumn<Tree>("Type") {
            @Override
            public Object getCell(int row, Tree entry) {
                return new DBThing(entry).getType();
            }
        };
        SexyColumn<Tree> colComment = new SexyColumn<Tree>("Comment") {
            @Override
            public Object getCell(int row, Tree entry) {
                return new DBThing(entry).getComment();
            }
        };
        setColumns("ThingsTable", colID, colType, colComment);
        TinyBrainUtils.handleTableColumns(db, this, "Things table");
    }

}
