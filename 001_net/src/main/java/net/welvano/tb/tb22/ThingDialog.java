/*
 * Window for editing one database element's type, description and pointers. A null entry opens it
 * for a new element, with empty fields and an ID that the database generates later. Pressing OK
 * fires okTrigger and then disposes the window. The owner registers a listener on okTrigger and
 * reads the entered values through the getters inside that listener. The pointer table is editable
 * and has blank rows for adding pairs.
 */
package net.welvano.tb.tb22;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb20.DatabaseAPI;

import prophecy.common.gui.CancelButton;
import prophecy.common.gui.Form;
import prophecy.common.gui.ProphecyFrame;

public class ThingDialog extends ProphecyFrame {
  private final JTextField tfType;
  private final JTextArea taDesc;
  /**
   * Listeners added here run when OK is pressed, before the window is disposed.
   */
  public Trigger okTrigger = new Trigger();
  private final PointersTable pointersTable;
  
  public ThingDialog(String dbName, DatabaseAPI.ListEntry le) {
    setTitle(le == null ? "New element for database '" + dbName + "'" : le.id + " in '" + dbName +"'");
    
    JPanel buttons = new JPanel(LetterLayout.stalactite());
    buttons.add(new JButton(new AbstractAction("OK") {
      public void actionPerformed(ActionEvent e) {
        // Fired before dispose, so listeners can still read the text fields and the pointer table.
        okTrigger.trigger();

        dispose();
      }
    }));
    buttons.add(new CancelButton());

    this.tfType = new JTextField(le == null ? "" : le.type);
    this.taDesc = new JTextArea(le == null ? "" : le.desc);
    // The rows are the entry's own arrays, so cell edits write into them directly.
    this.pointersTable = new PointersTable(le == null ? null : le.pointers, true);
    
    Form form = new Form();
    form.addRow("Database", dbName);
    form.addRow("ID", le == null ? "will be generated" : le.id);
    form.addRow("Type", tfType);
    form.addRow("Desc", GUIUtil.scrollPaneWithMinHeight(taDesc, 100));
    
    getContentPane().setLayout(new LetterLayout("FFB", "PPB", "PPB").setBorder(10));
    getContentPane().add("B", buttons);
    getContentPane().add("F", form);
    getContentPane().add("P", new JScrollPane(pointersTable));
    
    TinyBrainUtils.handleWindowPosition(this, "ThingDialog");
  }

  public String getType_() {
    return tfType.getText();
  }
  
  public String getDesc() {
    return taDesc.getText();
  }
  
  /**
   * Returns only rows with a non-empty field name. Untouched blank rows are left out.
   */
  public String[][] getPointers() {
    return pointersTable.getPointers();
  }
}
