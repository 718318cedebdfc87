/*
 * Editor window holding a GUI description and the code meant to produce it, each in its own titled
 * scroll pane. "Try code..." builds a component from the current answer text through T2GMiddleware
 * and shows it in a separate frame. "Save this code" does nothing itself: it only fires
 * saveTrigger, so the saving is done by whatever listener the owner attached. The getters read the
 * text areas live, so listeners see the user's latest edits.
 */
package net.welvano.tb.tb25;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb26.FindMyJar;

import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.Renderable;

public class CoderView extends ProphecyFrame {

    private final JTextArea taAnswer;
    private final JButton btnTry;
    /**
     * Public so the owner can attach its save listener before showing the window; btnSave is the
     * only thing that fires it.
     */
    public Trigger saveTrigger = new Trigger();

    private final JButton btnSave;
    private JLabel lblQuestion;
    private JLabel lblAnswer;
    private final JTextArea taQuestion;

    public CoderView(MiniDB db, String question, String answer) {
        super();
        setTitle("Coder View");
        setSize(600, 450);
        // Window placement is handled through the MiniDB passed in.
        TinyBrainUtils.handleWindowPosition(db, this);
        // The letter rows place Q across the two left columns of the top half, A across the two
        // left columns of the bottom half, and the button column B to the right of A.
        JPanel mainPanel = LetterLayout.newPanel("QQ ", "QQ ", "AAB", "AAB");

        taQuestion = new JTextArea(question);
        lblQuestion = new JLabel("GUI description");
        mainPanel.add("Q", GUIUtil.withTitle(lblQuestion, new JScrollPane(taQuestion)));

        taAnswer = new JTextArea(answer);
        // The title only describes the expected input; this class does not look for the !beanshell
        // or !janino markers itself.
        lblAnswer = new JLabel("Corresponding Java code (or !beanshell or !janino)");
        mainPanel.add("A", GUIUtil.withTitle(lblAnswer, new JScrollPane(taAnswer)));

        JPanel buttons = new JPanel(LetterLayout.stalactite());
        btnTry = new JButton(new AbstractAction("Try code...") {
            public void actionPerformed(ActionEvent e) {
                tryCode();
            }
        });
        buttons.add(btnTry);
        btnSave = new JButton("Save this code");
        buttons.add(btnSave);
        JButton btnSystemInfo = new JButton(new AbstractAction("System Info") {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Shows where FindMyJar reports the program's jar or directory to be.
                    JOptionPane.showMessageDialog(null, "FindMyJar: " + FindMyJar.getJarOrDir());
                } catch (Throwable e) {
                    Errors.popup(e);
                }
            }
        });
        // A blank label that spaces the System Info button away from the two action buttons.
        buttons.add(new JLabel(" "));
        buttons.add(btnSystemInfo);
        mainPanel.add("B", GUIUtil.withTitle(" ", buttons));

        ActionListener save = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveTrigger.trigger();
            }
        };
        // The listener is added after construction of the button, so btnSave has no action of its
        // own besides firing saveTrigger.
        btnSave.addActionListener(save);


        getContentPane().add(GUIUtil.withInset(mainPanel));
    }

    /**
     * Compile or rendering errors are shown in a popup instead of escaping the button handler, and
     * the editor keeps the text so it can be fixed and tried again.
     */
    private void tryCode() {
        try {
            Renderable r = T2GMiddleware.makeComponentFromJavaX(getAnswer());
            GUIUtil.showFrame("Code tryout", T2GMiddleware.handlePlacement(r));
        } catch (Throwable e) {
            Errors.popup(e);
        }
    }

    public String getQuestion() {
        return taQuestion.getText();
    }

    public String getAnswer() {
        return taAnswer.getText();
    }

    /**
     * Puts the caret in the answer area; T2G3 calls this right after making the window visible.
     */
    public void focus() {
        taAnswer.requestFocus();
    }

    public void setQuestionTitle(String title) {
        lblQuestion.setText(title);
    }

    public void setAnswerTitle(String title) {
        lblAnswer.setText(title);
    }
}
