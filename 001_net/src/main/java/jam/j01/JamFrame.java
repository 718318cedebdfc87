/*
 * Window that turns a natural-language application description into a live Swing component. A
 * Brain loaded from brains/app2java answers the description with Java source, BeanShell evaluates
 * that source, and a resulting Component is shown in the lower pane. The Show Java code button
 * displays the last generated source and is enabled only while that source is not null. Edit brain
 * opens the brain for editing. Any failure during generation is printed and shown as a label in
 * the display area.
 */
package jam.j01;

import bsh.Interpreter;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.ScalingSplitPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.common.TinyBrainGeneral;

import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.ui.PagesPanel2;

public class JamFrame extends ProphecyFrame {
    private JTextArea textArea;
    /**
     * Holds whatever generateApp produced last: the generated component, a "No result" or "Bad
     * result type" label, or an error label.
     */
    private final SingleComponentPanel displayComponent;
    private final Brain brain;
    /**
     * Last answer from the brain; it is null until the first generation and whenever the brain
     * gives no answer.
     */
    private String javaCode;
    private final JButton btnShowCode;

    public JamFrame() {
        setTitle("Jam");
        setSize(600, 600);

        brain = new Brain("brains/app2java");
        textArea = new JTextArea();
        ScalingSplitPane splitPane = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.5);
        JButton btnGenerate = new JButton("Generate application");
        displayComponent = new SingleComponentPanel();
        JButton btnEditBrain = new JButton("Edit brain...");
        btnEditBrain.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                TinyBrainGeneral.editBrain(brain);
            }
        });
        btnShowCode = new JButton("Show Java code...");
        btnShowCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (javaCode != null) {
                    PagesPanel2.showText("Java code", javaCode);
                }
            }
        });
        btnShowCode.setEnabled(false);

        // top = Description above Generate button
        JPanel topPanel = new JPanel(new LetterLayout("T", "T", "B"));
        topPanel.add("T", GUIUtil.withTitle("Application description (in natural language):", new JScrollPane(textArea)));
        topPanel.add("B", btnGenerate);
        splitPane.setTopComponent(topPanel);

        // bottom = App above Edit brain button
        JPanel bottomPanel = new JPanel(new LetterLayout("D", "D", "B"));
        bottomPanel.add("D", displayComponent);
        // two buttons below preview
        bottomPanel.add("B", new Line(btnEditBrain, btnShowCode));
        splitPane.setBottomComponent(bottomPanel);

        // main content
        getContentPane().add(GUIUtil.withInset(splitPane));

        btnGenerate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                generateApp();
            }
        });

    }

    private void generateApp() {
        try {
            String description = textArea.getText();
            String java = brain.ask(description);
            Component component;
            // The code is stored before evaluation, so it stays viewable even when BeanShell then
            // throws on it.
            setJavaCode(java);
            if (java == null) {
                component = new JBetterLabel("No result", JBetterLabel.CENTER);
            } else {
                // A fresh Interpreter for each generation keeps variables from an earlier run out
                // of the next one.
                Interpreter bsh = new Interpreter();
                Object result = bsh.eval(java);
                if (result instanceof Component) {
                    component = (Component) result;
                    System.out.println("ok, got component (" + component + ")");
                } else {
                    // Source that evaluates to a non-component, such as a String or null, lands
                    // here with that value printed in the label.
                    component = new JBetterLabel("Bad result type: " + result);
                }
            }
            displayComponent.setComponent(component);
        } catch (Throwable e) {
            showError(e);
        }
    }

    private void setJavaCode(String java) {
        javaCode = java;
        btnShowCode.setEnabled(javaCode != null);
    }

    private void showError(Throwable e) {
        e.printStackTrace();
        displayComponent.setComponent(new JBetterLabel(e.toString()));
    }
}
