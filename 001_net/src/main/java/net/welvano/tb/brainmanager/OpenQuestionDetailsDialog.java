/*
 * A read-only viewer window that shows an open question above its additional information, each in
 * a captioned scrolling text area, with the window position handled through the given MiniDB.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.ProphecyFrame;

public class OpenQuestionDetailsDialog extends ProphecyFrame {
	private JLabel lblQuestion;
	private JLabel lblInfos;

	public OpenQuestionDetailsDialog(MiniDB db, String question, String additionalInfos) {
		setTitle("Open question details");
		setSize(600, 450);
		TinyBrainUtils.handleWindowPosition(db, this);
		
		JPanel mainPanel = LetterLayout.newPanel("QQ", "QQ", "AA", "AA");
		
		JTextArea taQuestion = new JTextArea(question);
		taQuestion.setEditable(false);
		lblQuestion = new JLabel("Question:");
		mainPanel.add("Q", GUIUtil.withTitle(lblQuestion, new JScrollPane(taQuestion)));
		
		// Unlike the question area, this area keeps the JTextArea default and stays editable; its
		// text is never read back.
		JTextArea taInfos = new JTextArea(additionalInfos);
		lblInfos = new JLabel("Additional infos:");
		mainPanel.add("A", GUIUtil.withTitle(lblInfos, new JScrollPane(taInfos)));
		
		getContentPane().add(GUIUtil.withInset(mainPanel));
	}
}
