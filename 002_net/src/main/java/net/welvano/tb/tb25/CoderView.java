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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

public class CoderView extends ProphecyFrame {
  private final JTextArea taAnswer, taQuestion;
  private final JButton btnSave, btnTry;
  public Trigger saveTrigger = new Trigger();
  private JLabel lblQuestion, lblAnswer;

  public CoderView(MiniDB db, String question, String answer) {
    setTitle("Coder View");
    setSize(600, 450);

    TinyBrainUtils.handleWindowPosition(db, this);

    JPanel superPanel = LetterLayout.newPanel("QQ ", "QQ ", "AAB", "AAB");

    taQuestion = new JTextArea(question);
    lblQuestion = new JLabel("GUI description");
    superPanel.add("Q", GUIUtil.withTitle(lblQuestion, new JScrollPane(taQuestion)));
    taAnswer = new JTextArea(answer);
    lblAnswer = new JLabel("Corresponding Java code (Janino)");
    superPanel.add("A", GUIUtil.withTitle(lblAnswer, new JScrollPane(taAnswer)));

    JPanel p2 = new JPanel(LetterLayout.stalactite());
    btnTry = new JButton(new AbstractAction("Try code...") {
      public void actionPerformed(ActionEvent e) {
        tryCode();
      }
    });
    p2.add(btnTry);
    btnSave = new JButton("Save this code");
    p2.add(btnSave);

    superPanel.add("B", GUIUtil.withTitle(" ", p2));

    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveTrigger.trigger();
      }
    };
    btnSave.addActionListener(al);

    getContentPane().add(GUIUtil.withInset(superPanel));
  }

  private void tryCode() {
    try {
      GUIUtil.showFrame("Code tryout", T2GMiddleware.handlePlacement(T2GMiddleware.makeComponentFromJavaX(getAnswer())));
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

  public void focus() {
    taAnswer.requestFocus();
  }

  public void setQuestionTitle(String s) {
    lblQuestion.setText(s);
  }

  public void setAnswerTitle(String s) {
    lblAnswer.setText(s);
  }
}
