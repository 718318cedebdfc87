/*
 * Lists a brain's open questions in a table with buttons, each enabled only while a row is
 * selected, to copy a question's input or info, show details, or answer it. Rows come from
 * brain.getOpenQuestions() through reloadOpenQuestions, which setBrain calls but the constructor
 * does not, so the owner must call one of them before rows appear. A saved answer is written back
 * by row index, after which the list is reloaded and changeTrigger fires so other views can
 * update.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.LetterLayout;
import cytaren.util.SwingUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb02.MiniDB;

public class OpenQuestionsPanel extends JPanel {

	OpenQuestionsTable table = new OpenQuestionsTable();
	private Brain brain;
	/**
	 * Fired after an answer is stored, once the table has been reloaded.
	 */
	public Trigger changeTrigger = new Trigger();
	
	public OpenQuestionsPanel(final MiniDB db, Brain _brain) {
		this.brain = _brain;
		
		setLayout(new LetterLayout("TTB").setBorder(10));
		add("T", new JScrollPane(table));
		
		JPanel buttons = new JPanel(LetterLayout.stalactite());
		
		JButton btnCopyInput = new TableDependentButton(table, new AbstractAction("Copy input") {
			public void actionPerformed(ActionEvent e) {
				Tree tree = table.getSelectedItem();
				if (tree != null) {
					SwingUtil.copyTextToClipboard(tree.getString("input"));
				}
			}
		});
		btnCopyInput.setToolTipText("Copy selected input to clipboard");
		buttons.add(btnCopyInput);
		
		JButton btnCopyInfo = new TableDependentButton(table, new AbstractAction("Copy info") {
			public void actionPerformed(ActionEvent e) {
				Tree tree = table.getSelectedItem();
				if (tree != null) {
					// The additional info is a subtree, so it is rendered to text before copying.
					SwingUtil.copyTextToClipboard(TreeUtil.treeToText(tree.get("additionalInfo")));
				}
			}
		});
		btnCopyInfo.setToolTipText("Copy selected additional info to clipboard");
		buttons.add(btnCopyInfo);
		
		JButton btnDetails = new TableDependentButton(table, new AbstractAction("Details...") {
			public void actionPerformed(ActionEvent e) {
				final Tree tree = table.getSelectedItem();
				if (tree != null) {
					OpenQuestionDetailsDialog dialog = new OpenQuestionDetailsDialog(db, tree.getString("input"), TreeUtil.treeToText(tree.get("additionalInfo")));
					dialog.setVisible(true);
				}
			}
		});
		btnDetails.setToolTipText("Show details of this open question");
		buttons.add(btnDetails);
		
		JButton btnAnswer = new TableDependentButton(table, new AbstractAction("Answer...") {
			public void actionPerformed(ActionEvent e) {
				final Tree tree = table.getSelectedItem();
				// save for security checking later
				final int idx = table.getSelectedRow();
				if (tree != null) {
					// The dialog opens with an empty answer.
					final AnswerQuestionDialog dialog = new AnswerQuestionDialog(db, tree.getString("input"), "");
					dialog.saveTrigger.addListener(new Runnable() {
						public void run() {
							// before we save, we check that the question table row that we want to answer hasn't been changed meanwhile
							if (tree.equals(table.get(idx))) {
								// The question is addressed by position, which matches the brain's
								// list because the table was filled from namelessChildren in that
								// order.
								brain.answerOpenQuestion(idx, dialog.getAnswer());
								dialog.dispose();
								// tell world we may have changed open question list
								reloadOpenQuestions();
								changeTrigger.trigger();
							} else {
								JOptionPane.showMessageDialog(dialog, "Could not save (interim changes)");
							}
						}
					});
					dialog.setVisible(true);
					dialog.focus();
				}
			}
		});
		btnAnswer.setToolTipText("Answer this question");
		buttons.add(btnAnswer);
		
		add("B", buttons);
	}

	public void reloadOpenQuestions() {
		table.setList(brain.getOpenQuestions().namelessChildren());
	}

	public void setBrain(Brain brain) {
		this.brain = brain;
		reloadOpenQuestions();
	}

}
