package net.welvano.tb.brainmanager;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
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

/**
 * Shows a question above a field for its answer. A given question is fixed; an empty one is typed
 * in (a new example). Code listening on saveTrigger reads getQuestion and getAnswer.
 */
public class AnswerQuestionDialog extends ProphecyFrame {
	public Trigger saveTrigger = new Trigger();
	private final JTextArea taQuestion;
	private final JTextArea taAnswer;

	public AnswerQuestionDialog(MiniDB db, String question, String answer) {
		setTitle("Answer question");
		setSize(600, 450);
		TinyBrainUtils.handleWindowPosition(db, this);

		JPanel mainPanel = LetterLayout.newPanel("QQ ", "QQ ", "AAB", "AAB");

		taQuestion = new JTextArea(question);
		taQuestion.setEditable(question.isEmpty());
		mainPanel.add("Q", GUIUtil.withTitle("Question (input):", new JScrollPane(taQuestion)));

		taAnswer = new JTextArea(answer);
		mainPanel.add("A", GUIUtil.withTitle("Answer (output):", new JScrollPane(taAnswer)));

		JPanel buttons = new JPanel(LetterLayout.stalactite());
		JButton btnSave = new JButton("Save");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveTrigger.trigger();
			}
		});
		buttons.add(btnSave);
		mainPanel.add("B", GUIUtil.withTitle(" ", buttons));

		getContentPane().add(GUIUtil.withInset(mainPanel));
	}

	public String getQuestion() {
		return taQuestion.getText();
	}

	public String getAnswer() {
		return taAnswer.getText();
	}

	/** Focuses the field the user fills in next. */
	public void focus() {
		(taQuestion.isEditable() ? taQuestion : taAnswer).requestFocus();
	}
}
