/*
 * A two-column table of open-question trees showing each entry's input string and its
 * additionalInfo subtree as text, with the columns registered under the name OpenQuestionsTable.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class OpenQuestionsTable extends SexyTable<Tree> {
	public OpenQuestionsTable() {
		SexyColumn<Tree> colInput = new SexyColumn<Tree>("Input") {
			@Override public Object getCell(int row, Tree entry) {
				return entry.getString("input");
			}
		};
		SexyColumn<Tree> colInfo = new SexyColumn<Tree>("Additional info") {
			@Override public Object getCell(int row, Tree entry) {
				return TreeUtil.treeToText(entry.get("additionalInfo"));
			}
		};
		setColumns("OpenQuestionsTable", colInput, colInfo);
	}
}
