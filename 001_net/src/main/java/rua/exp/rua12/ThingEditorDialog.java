/*
 * Window that wraps a ThingEditor panel for one thing, showing the thing's ID, type and comment
 * above it, with Save and Edit comment buttons in the right-hand column. The comment is kept in
 * the dialog rather than in the editor. It starts from the loaded Tree, can be changed through an
 * input dialog, and is stamped onto whatever thing the editor produces when the caller reads
 * getThing after saveTrigger fires.
 */
package rua.exp.rua12;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.welvano.tb.brains.DBThing;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;

public class ThingEditorDialog extends ProphecyFrame {
    public Trigger saveTrigger = new Trigger();
    private final JButton btnSave;
    private ThingEditor editor;
    private String comment;
    private final JBetterLabel lblInfo;
    private final DBThing thing;

    /** Window that edits a single thing with the given editor and lets the user change its comment. */
    ThingEditorDialog(final MiniDB miniDB, final ThingEditor editor, Tree tree, String thingDescription) {
        this.editor = editor;

        setTitle("Edit " + thingDescription);
        setSize(600, 450);
        TinyBrainUtils.handleWindowPosition(miniDB, this);

        JPanel mainPanel = LetterLayout.newPanel("IIB", "EEB", "EEB");

        // This DBThing is built only for the info label; the editor loads the same Tree separately
        // and builds its own thing on save.
        thing = new DBThing(tree);
        comment = thing.getComment(); // initial comment copies from the thing

        // info
        JPanel infoPanel = new JPanel(new LetterLayout("I"));

        lblInfo = new JBetterLabel();
        // updateInfo reads both thing and comment, so it runs only after both are set.
        updateInfo();
        infoPanel.add("I", lblInfo);
        mainPanel.add("I", infoPanel);

        mainPanel.add("E", editor);
        editor.loadThing(tree);

        // buttons
        JPanel buttons = new JPanel(LetterLayout.stalactite());
        btnSave = new JButton("Save");
        JButton btnEditComment = new JButton(new AbstractAction("Edit comment...") {
            public void actionPerformed(ActionEvent e) {
                String newComment = TinyBrainUtils.showInputDialog(ThingEditorDialog.this, miniDB, "Thing comment", "Please enter comment:", comment);
                // A null answer leaves the comment as it was.
                if (newComment != null) {
                    comment = newComment;
                    updateInfo();
                }
            }
        });
        buttons.add(btnSave);
        buttons.add(btnEditComment);
        mainPanel.add("B", buttons);

        // enable saving
        ActionListener save = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveTrigger.trigger();
            }
        };
        btnSave.addActionListener(save);

        getContentPane().add(GUIUtil.withInset(mainPanel));
    }

    private void updateInfo() {
        lblInfo.setText("Thing " + thing.getID() + " (a " + thing.getType() + ")"
                + (comment.length() != 0 ? ". Comment: \"" + comment + "\"" : ""));
    }

    public void focus() {
        editor.requestFocus();
    }

    /**
     * The info label's thing is not used here; the result comes from the editor's current state
     * with the dialog's comment applied.
     */
    public DBThing getThing() {
        DBThing thing = editor.getThing();
        thing.setComment(comment);
        return thing;
    }

    /**
     * Focus is requested only after the window becomes visible.
     */
    public void show_() {
        setVisible(true);
        focus();
    }
}
