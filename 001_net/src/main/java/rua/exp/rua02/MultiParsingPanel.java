/*
 * Provides a split pane for editing a named set of parsing examples: the top holds a name field
 * with Save, a table of example Trees and New/Delete buttons, and the bottom holds a ParsingPanel
 * editing one example. loadedRow records which table row the ParsingPanel shows, with -1 meaning a
 * new example not yet in the table. Table selection loads rows into the panel, and "Save changes"
 * writes the panel's tree back into that row or appends it. Save, delete and saving an example
 * fire dataChanged, so an owner can persist examplesToTree and getPageName.
 */
package rua.exp.rua02;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.ScalingSplitPane;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.tb02.MiniDB;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class MultiParsingPanel extends ScalingSplitPane {

  private ParsingPanel parsingPanel;
  private final SexyTable<Tree> table;
  /**
   * Row shown in parsingPanel; -1 or any out-of-range value means the panel holds a new, unsaved
   * example.
   */
  private int loadedRow = -1;
  public final Trigger dataChanged = new Trigger();
  private JTextField tfPageName;

  MultiParsingPanel(MiniDB db, String pageName) {
    super(JSplitPane.VERTICAL_SPLIT, 0.33);
    parsingPanel = new ParsingPanel(db);

    final SexyColumn<Tree> colText = new SexyColumn<Tree>("Text to parse") {
      @Override
      public Object getCell(int row, Tree t) {
        return t.getUnquotedString("text");
      }
    };
    final SexyColumn<Tree> colSections = new SexyColumn<Tree>("Sections") {
      @Override
      public Object getCell(int row, Tree t) {
        // Counts the tree's nameless children.
        return t.namelessChildrenCount();
      }
    };
    table = new SexyTable<Tree>("MultiParsingPanel", colText, colSections);

    table.getTableColumn(colSections).setMaxWidth(75);

    JButton btnNewExample = new JButton("New example");
    btnNewExample.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        newExample();
      }
    });

    JButton btnDeleteExample = new JButton("Delete example");
    btnDeleteExample.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Deleting needs a loaded row; afterwards the panel is cleared for a new example.
        if (loadedRow >= 0 && loadedRow < table.getRowCount()) {
          table.getModel().removeItem(loadedRow);
          newExample();
          dataChanged.trigger();
        }
      }
    });

    JPanel buttons = new JPanel(LetterLayout.stalactite());
    buttons.add(btnNewExample);
    buttons.add(btnDeleteExample);

    tfPageName = new JTextField(pageName);

    JPanel topPanel = new JPanel(new LetterLayout("NNN", "TTB", "TTB").setBorder(10));
    topPanel.add("T", new JScrollPane(table));
    topPanel.add("B", buttons);
    JPanel namePanel = LetterLayout.newPanel("TTB");
    namePanel.add("T", GUIUtil.withLabel("Name of parsing job:", tfPageName));
    JButton btnSave = new JButton("Save");
    btnSave.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Save only fires dataChanged; whoever listens reads the name and examples.
        dataChanged.trigger();
      }
    });
    namePanel.add("B", btnSave);
    topPanel.add("N", namePanel);
    setTopComponent(topPanel);

    setBottomComponent(parsingPanel);

    JButton btnSaveChanges = new JButton("Save changes");
    btnSaveChanges.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        saveExample(parsingPanel.toTree());
      }
    });
    parsingPanel.addButton(btnSaveChanges);

    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        int i = table.getSelectedRow();
        // Ignores events for the row already loaded, so they do not replace the panel's current
        // edits.
        if (i != loadedRow)
          loadExample(i);
      }
    });
  }

  private void loadExample(int i) {
    loadedRow = i;
    // An index outside the table, such as -1 for an empty selection, clears the panel instead of
    // loading.
    if (i >= 0 && i < table.getRowCount())
      parsingPanel.fromTree(table.get(i));
    else
      parsingPanel.clear();
  }

  private void newExample() {
    table.clearSelection();
    parsingPanel.clear();
  }

  private void saveExample(Tree tree) {
    // A new example is appended and selected; the selection listener then loads it and moves
    // loadedRow to the new row, which the set below writes to.
    if (loadedRow < 0 || loadedRow >= table.getRowCount()) {
      table.addItem(tree);
      table.setSelectedIndex(table.getRowCount() - 1);
    }
    table.set(loadedRow, tree);
    dataChanged.trigger();
  }

  public Tree examplesToTree() {
    Tree tree = new Tree();
    tree.addAll(table.getList());
    return tree;
  }

  public void examplesFromTree(Tree tree) {
    // Clears selection and panel first so loadedRow no longer points into the list being replaced.
    newExample();
    table.setList(tree.namelessChildren());
  }

  public String getPageName() {
    return tfPageName.getText();
  }

  public void setPageName(String name) {
    tfPageName.setText(name);
  }

  public void clear() {
    setPageName("");
    examplesFromTree(new Tree());
  }

}
