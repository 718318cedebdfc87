/*
 * Shows the page names from a Persistence as a list ending in a "(New page)" entry, and rebuilds
 * it after each change. load reads the pages, keeps them in data and fills the list. A
 * double-click on a page row hands its tree to loadPage. The right-click Delete item removes the
 * page through persistence and reloads.
 */
package rua.exp.rua02.ui;

import cytaren.util.GUIUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.Tree;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.Persistence;

public class PagesPanel extends SingleComponentPanel {

    private final JList list;
    private Persistence persistence;
    /**
     * Page trees from the last load: list index i matches data index i, and the placeholder sits
     * at data.size().
     */
    private List<Tree> data;

    public PagesPanel(Persistence persistence) {
        this.persistence = persistence;

        list = new JList();
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) doubleClick();
            }
        });
        new PopupMenuHelper() {
            @Override
            public void fillMenu(JPopupMenu menu, Point point) {
                final int idx = list.locationToIndex(point);
                // The bound leaves the placeholder row without a Delete item.
                if (idx >= 0 && idx < data.size()) {
                    list.setSelectedIndex(idx);
                    menu.add(new AbstractAction("Delete") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            delete(idx);
                        }
                    });
                }
            }
        }.install(list);
        setComponent(GUIUtil.withTitle("Pages:", new JScrollPane(list)));
        load();
    }

    private void delete(int idx) {
        persistence.deletePage(idx);
        load();
    }

    /**
     * Only rows backed by a page pass the check, so a double-click on the placeholder, or with
     * nothing selected (-1), does nothing.
     */
    private void doubleClick() {
        int idx = list.getSelectedIndex();
        if (idx >= 0 && idx < data.size()) {
            loadPage(data.get(idx));
        }
    }

    public void loadPage(Tree tree) {
    }

    public void load() {
        List<Tree> pages = persistence.getPages();
        Vector<String> v = new Vector<String>();
        for (Tree page : pages) {
            v.add(page.getString("name"));
        }
        v.add("(New page)");
        data = pages;
        list.setListData(v);
        // Selects the last row, which is always the placeholder.
        list.setSelectedIndex(v.size() - 1);
    }
}
