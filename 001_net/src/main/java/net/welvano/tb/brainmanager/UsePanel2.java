/*
 * Swing panel where a user types a question, asks a brain and sees the answer. Each asked question
 * is stored in the brain as a suggestion tree and offered back in a combo box, filtered by the
 * current input prefix. The answer appears in an editable text area, and "Teach this" stores the
 * question with the possibly edited answer as an example. When the answer parses to a tree that
 * converts to a GUIMaker, an extra button builds that GUI in its own window.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.TypeIs;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.SingleComponentPanel;

import tb.gui.GUIMaker;

public class UsePanel2 extends JPanel {

    private MiniDB miniDB;

    private Brain brain;

    JTextArea taInput;

    private final SingleComponentPanel outputPanel;
    private JComboBox cbSuggestions;
    private JTextArea taOutput;

    private final JButton btnTeach;

    public UsePanel2(MiniDB miniDB, Brain _brain) {
        this.miniDB = miniDB;
        brain = _brain;

        setLayout(new LetterLayout("IIB", "OOb").setBorder(10));

        taInput = new JTextArea();
        JScrollPane scrollPane = new JScrollPane(taInput);
        scrollPane.setMinimumSize(new Dimension(100, 100));

        outputPanel = new SingleComponentPanel();

        add("O", GUIUtil.withTitle("Output:", outputPanel));

        JPanel buttons = new JPanel(LetterLayout.stalactite());
        buttons.add(new JButton(new AbstractAction("Ask") {
            @Override
            public void actionPerformed(ActionEvent e) {
                String input = taInput.getText().trim();
                // The question is stored as a suggestion before the brain is asked, so it is
                // recorded even if asking throws.
                addSuggestion(input);
                String output = brain.ask(input, null);
                // The new component replaces the earlier answer, and renderOutput also creates a
                // fresh taOutput for the Teach action to read.
                outputPanel.setComponent(renderOutput(output));
            }
        }));

        JPanel buttons2 = new JPanel(LetterLayout.stalactite());
        btnTeach = new JButton(new AbstractAction("Teach this") {
            @Override
            public void actionPerformed(ActionEvent e) {
                String input = taInput.getText().trim();
                String output = taOutput.getText().trim();
                brain.addExample(new Example(input, output));
            }
        });
        // Teach reads taOutput, which stays null until the first answer is rendered, so the button
        // is enabled only inside renderOutput.
        btnTeach.setEnabled(false);
        buttons2.add(btnTeach);

        cbSuggestions = new JComboBox();
        JPanel suggestionsPanel = new JPanel(new LetterLayout("CCB"));
        suggestionsPanel.add("C", cbSuggestions);
        JButton btnUseSuggestion = new JButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {
                useSuggestion();
            }
        });
        suggestionsPanel.add("B", btnUseSuggestion);
        // cbSuggestions must already exist here, because fillSuggestions replaces its model.
        fillSuggestions();

        JPanel inputPanel = new JPanel(new LetterLayout("I", "I", "S"));
        inputPanel.add("I", GUIUtil.withTitle("Question:", scrollPane));
        inputPanel.add("S", GUIUtil.withLabel("Suggestions:", suggestionsPanel));
        add("I", inputPanel);

        // Every edit of the question text refilters the suggestion list.
        GUIUtil.addDocumentListener(taInput, new Runnable() {
            @Override
            public void run() {
                fillSuggestions();
            }
        });

        add("B", GUIUtil.withTitle(" ", buttons));
        add("b", GUIUtil.withTitle(" ", buttons2));

        reload();
    }

    private void addSuggestion(String input) {
        // The question is wrapped in a SuggestionTree so that fillSuggestions can find it again by
        // its INPUT_SUGGESTION type.
        brain.addThing(new SuggestionTree(input).getTree());
    }

    private void fillSuggestions() {
        List<String> items = new ArrayList<String>();
        // With no brain the combo box is given an empty list.
        if (brain != null) {
            String input = taInput.getText();
            for (Tree tree : brain.findThings(new TypeIs(SuggestionTree.INPUT_SUGGESTION))) {
                SuggestionTree suggestion = new SuggestionTree(tree);
                // The match is a case-sensitive prefix test: input "wh" keeps "what is" but not
                // "Why", and empty input keeps every suggestion.
                if (suggestion.getText().startsWith(input)) items.add(suggestion.getText());
            }
            // The list is shown in the reverse of the order findThings returned.
            Collections.reverse(items);
        }
        // Building a new model each time drops the earlier selection.
        cbSuggestions.setModel(new DefaultComboBoxModel(new Vector(items)));
    }

    private void useSuggestion() {
        String item = (String) cbSuggestions.getSelectedItem();
        // The selected item is null when the list is empty, and then the question is left
        // unchanged.
        if (item != null) {
            taInput.setText(item);
            taInput.requestFocus();
        }
    }

    private JComponent renderOutput(String output) {
        // Null output is shown as empty text, but it is still handed to Tree.parse below, where
        // any failure is swallowed and tree stays null.
        taOutput = new JTextArea(output == null ? "" : output);
        btnTeach.setEnabled(true);

        JScrollPane textView = new JScrollPane(taOutput);

        Line buttons = null;

        // This final copy lets the anonymous action below capture the parsed tree.
        final Tree _tree;
        Tree tree = null;
        try {
            tree = Tree.parse(output);
        } catch (Throwable e) {
        }
        if (tree != null && isGUIMaker(tree)) {
            // TODO cache the GUIMaker so we don't have to parse it again
            // when we want to render it
            buttons = new Line();
            _tree = tree;
            buttons.add(new JButton(new AbstractAction("Show me the GUI") {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    try {
                        // The tree is converted again on each click, and any failure is passed to
                        // Errors.report instead of reaching the Swing event thread.
                        GUIMaker guiMaker = TreeUtil.treeToObject(GUIMaker.class, _tree);
                        JComponent component = guiMaker.makeUI();
                        JFrame frame = new JFrame("Brain-created GUI");
                        TinyBrainUtils.handleWindowPosition(miniDB,frame);
                        frame.getContentPane().add(component);
                        TinyBrainGeneral.handleWindowClosing(frame);
                        frame.setVisible(true);

                    } catch (Throwable e) {
                        Errors.report(e);
                    }
                }
            }));

        }

        // The extra button row is added only when the answer was recognised as a GUIMaker;
        // otherwise the bare text view is returned.
        if (buttons != null) {
            JPanel panel = new JPanel(new LetterLayout("T", "T", "B"));
            panel.add("T", textView);
            panel.add("B", buttons);
            return panel;
        }
        return textView;

    }

    private boolean isGUIMaker(Tree tree) {
        try {
            // Any failure to convert the tree counts as "not a GUIMaker" and is logged silently.
            Object object = TreeUtil.treeToObject(tree);
            return object instanceof GUIMaker;
        } catch (Throwable e) {
            Errors.silentException(e);
            return false;
        }
    }

    public void setBrain(Brain brain) {
        // reload refreshes the suggestions from the new brain, which may be null.
        this.brain = brain;
        reload();
    }

    public void reload() {
        fillSuggestions();
    }

    public void setSolutionTree(Tree solutionTree) {

    }

    public static void main(String[] args) {
        TinyBrainGeneral.init();
        // Runs on the brain in the directory given (if any).
        UsePanel2 usePanel = new UsePanel2(new MiniDB(), args.length != 0 ? new Brain(args[0]) : null);
        JFrame frame = new JFrame("bla");
        frame.setSize(400,400);
        frame.getContentPane().add(usePanel);
        TinyBrainGeneral.handleWindowClosing(frame);
        frame.setVisible(true);
    }
}
