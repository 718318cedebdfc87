/*
 * Window for editing a thing's tree as plain text. Save is enabled only while the text parses as a
 * Tree, and it is rechecked after every document change. Pressing Save only fires saveTrigger. The
 * listener then reads getTree, stores the result and disposes the dialog, so this class never
 * writes anything itself. Size and position go through TinyBrainUtils with the given database.
 */
package rua.exp.rua12;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

public class TreeDialog extends ProphecyFrame {
    /**
     * Listeners run when Save is pressed. Reading the tree and closing the window is left to them.
     */
    public Trigger saveTrigger = new Trigger();
    private final JButton btnSave;
    private final JTextArea taTree;

    TreeDialog(MiniDB db, String title, Tree tree) {
        setTitle(title);
        setSize(600, 450);
        TinyBrainUtils.handleWindowPosition(db, this);
        JPanel mainPanel = LetterLayout.newPanel("TTB");
        {
            // A null tree is shown as the text of an empty Tree, so the dialog can also start from
            // nothing.
            taTree = new JTextArea ((tree == null ? new Tree() : tree).toString());
            mainPanel.add("T", GUIUtil.withTitle("Edit tree here:", new JScrollPane(taTree)));
            
            JPanel buttons = new JPanel (LetterLayout.stalactite());
            btnSave = new JButton ("Save");
            buttons.add(btnSave);
            mainPanel.add("B", GUIUtil.withTitle(" ", buttons));
        }
        {
            ActionListener save = new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    saveTrigger.trigger();
                }
            };
            btnSave.addActionListener(save);
        }
        // Run once before any edit, so Save reflects whether the initial text parses.
        updateButtons();
        {
            GUIUtil.addDocumentListener(taTree, new Runnable() {
                public void run() {
                    updateButtons();
                }
            });
        }
        getContentPane().add(GUIUtil.withInset(mainPanel));
    }

    private void updateButtons() {
        btnSave.setEnabled(isSyntaxCorrect());
    }

    private boolean isSyntaxCorrect() {
        return Tree.canParse (taTree.getText());
    }

    /**
     * Parses the current text again on every call. Through the Save button it is only reached
     * while canParse is true.
     */
    public Tree getTree() {
        return Tree.parse(taTree.getText());
    }

    public void focus() {
        taTree.requestFocus();
    }

}
