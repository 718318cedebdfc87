/*
 * Shows the directories currently held in ruaData's standard dirs as a scrollable list on the
 * form. It then adds an empty button row below the list and returns it so the caller can fill it.
 */
package rua.exp.rua01.miscmodules;

import cytaren.util.GUIUtil;
import cytaren.util.Line;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import prophecy.common.gui.Form;

import rua.exp.rua01.Action;

import ruap.db.RuaData;

public class AShowStandardDirs extends Action {

  private RuaData ruaData;

  public AShowStandardDirs(RuaData ruaData) {
    super("List standard directories");
    this.ruaData = ruaData;
  }

  @Override
  public Line step1(Form form) {
    List<String> dirs = ruaData.standardDirs.getStandardDirs();
    JList list = new JList(dirs.toArray());
    JScrollPane scrollPane = new JScrollPane(list);
    // Keeps the list from collapsing when the form row is small.
    scrollPane.setMinimumSize(new Dimension(100, 100));
    form.addRow(GUIUtil.withTitle("Current standard directories:", scrollPane));
    Line buttons = new Line();
    form.addRow(buttons);
    return buttons;
  }

}
