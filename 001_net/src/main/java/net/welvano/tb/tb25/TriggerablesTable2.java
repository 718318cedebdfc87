/*
 * A table of code hits with columns for ID, description, author, score, official flag and code.
 * Left double-clicks are passed on through a trigger. A right-click menu shows a row's code and,
 * when a database link is given, can change the row's official or disabled pointers.
 */
package net.welvano.tb.tb25;

import cytaren.util.GUIUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.StringUtil;
import cytaren.util.Trigger;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class TriggerablesTable2 extends SexyTable<T2GAPI.Code> {
    public Trigger onDoubleClick = new Trigger();
    public Trigger onMarkOfficial = new Trigger();

    private DatabaseAPI dbLink;

    public TriggerablesTable2(List<T2GAPI.Code> list, DatabaseAPI dbLink) {
	this.dbLink = dbLink;
	setColumns("TriggerablesTable2", new SexyColumn<T2GAPI.Code>("Code ID") {
	    @Override
	    public Object getCell(int rownum, T2GAPI.Code entry) {
		return entry.codeID;
	    }
	}, new SexyColumn<T2GAPI.Code>("Description") {
	    @Override
	    public Object getCell(int rownum, T2GAPI.Code entry) {
		return entry.desc;
	    }
	}, new SexyColumn<T2GAPI.Code>("Author") {
	    @Override
	    public Object getCell(int rownum, T2GAPI.Code entry) {
		return entry.name;
	    }
	}, new SexyColumn<T2GAPI.Code>("Score") {
	    @Override
	    public Object getCell(int rownum, T2GAPI.Code entry) {
		// Positive scores get a sign: 3 shows as "+3", -2 as "-2" and 0 as "0".
		return "" + (entry.score > 0 ? "+" : "") + entry.score;
	    }
	}, new SexyColumn<T2GAPI.Code>("Official?") {
	    @Override
	    public Object getCell(int rownum, T2GAPI.Code entry) {
		return entry.official ? "Yes" : "No";
	    }
	}, new SexyColumn<T2GAPI.Code>("Code") {
	    @Override
	    public Object getCell(int rownum, T2GAPI.Code entry) {
		// Line breaks become " / " so multi-line code fits in a single cell.
		return StringUtil.replace("\n", " / ", entry.code);
	    }
	});
	addPopup();
	addMouseListener(new MouseAdapter() {
	    @Override
	    public void mousePressed(MouseEvent e) {
		// Fires only for a left-button double-click while a row is selected.
		if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2
			&& getSelectedItem() != null)
		    onDoubleClick.trigger();
	    }
	});
	setList(list);
    }

    void addPopup() {
	new PopupMenuHelper() {
	    @Override
	    public void fillMenu(JPopupMenu popupMenu, Point point) {
		int row = rowAtPoint(point);
		// rowAtPoint gives -1 outside the rows, and then no menu entries are added.
		if (row < 0 || row >= getRowCount())
		    return;
		// Selects the clicked row so that the menu and the selection refer to the same hit.
		setSelectedIndex(row);

		final T2GAPI.Code code = getItem(row);
		popupMenu.add(new JMenuItem(new AbstractAction("Show code") {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			GUIUtil.showText("Code (" + code.codeID + " by " + code.name + ")", code.code);
		    }
		}));

		// Without a link, only "Show code" is offered.
		if (dbLink != null) {
		    if (code.official)
			popupMenu.add(new JMenuItem(new AbstractAction("Un-mark official") {
			    @Override
			    public void actionPerformed(ActionEvent e) {
				dbLink.setPointer(code.codeID, "official", FloraUtil.toString(false));
				code.official = false;
				// Changes the local object as well as the database, and redraws only this row so
				// the "Official?" cell updates without another search.
				getModel().fireTableRowsUpdated(row, row);
			    }
			}));
		    else
			popupMenu.add(new JMenuItem(new AbstractAction("Mark official") {
			    @Override
			    public void actionPerformed(ActionEvent e) {
				dbLink.setPointer(code.codeID, "official", FloraUtil.toString(true));
				code.official = true;
				getModel().fireTableRowsUpdated(row, row);
				// Only marking fires onMarkOfficial; un-marking does not.
				onMarkOfficial.trigger();
			    }
			}));

		    popupMenu.add(new JMenuItem(new AbstractAction("Disable") {
			@Override
			public void actionPerformed(ActionEvent e) {
			    // Only the database pointer changes; the row stays listed until the next search.
			    dbLink.setPointer(code.codeID, "disabled", FloraUtil.toString(true));
			}
		    }));
		}
	    }
	}.install(this);
    }
}
