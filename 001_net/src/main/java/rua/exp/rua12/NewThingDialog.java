/*
 * Small window where the user picks or types a thing type, which the caller collects as a Tree
 * after saveTrigger fires. The combo box is tied to a history handler on the MiniDB under the key
 * "Thing type". Each save calls that handler's save before firing the trigger.
 */
package rua.exp.rua12;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

import rua.exp.rua02.TextFieldHistoryHandler;

public class NewThingDialog extends ProphecyFrame {
    private final JComboBox cbType;

    public Trigger saveTrigger = new Trigger();
    private final JButton btnSave; 

    NewThingDialog(MiniDB db) {

        setTitle("New thing");
        setSize(600, 450);
        TinyBrainUtils.handleWindowPosition(db, this);

        JPanel mainPanel = LetterLayout.newPanel("TTB", "  B", "  B");

        // type
        cbType = new JComboBox();
        final TextFieldHistoryHandler textFieldHistoryHandler = new TextFieldHistoryHandler(db, cbType, "Thing type");
        mainPanel.add("T", GUIUtil.withLabel("Thing type:", cbType));

        // buttons
        JPanel buttons = new JPanel(LetterLayout.stalactite());
        btnSave = new JButton("Save");
        buttons.add(btnSave);
        mainPanel.add("B", buttons);

        // enable saving
        ActionListener save = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textFieldHistoryHandler.save(); // todo move to special OK handler
                saveTrigger.trigger();
            }
        };
        btnSave.addActionListener(save);
        // Selecting an item or confirming an edit in the combo box saves just like the button
        // does.
        cbType.addActionListener(save);

        getContentPane().add(GUIUtil.withInset(mainPanel));
    }

    /**
     * The selected item is cast to String and trimmed, so surrounding spaces never reach the
     * th_type key.
     */
    public Tree getTree() {
        return new Tree()
                .setString("th_type", ((String) cbType.getSelectedItem()).trim());
    }

    public void focus() {
        cbType.requestFocus();
    }
}
