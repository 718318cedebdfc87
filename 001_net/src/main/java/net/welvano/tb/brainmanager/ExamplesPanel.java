package net.welvano.tb.brainmanager;

import cytaren.util.LetterLayout;
import cytaren.util.Tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.ExampleTree;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb02.MiniDB;

/**
 * Lists a brain's examples beside the current solution's answers, with actions to add an example,
 * change an example's output and delete an example.
 */
public class ExamplesPanel extends JPanel {

	ExamplesTable table = new ExamplesTable();
	private Brain brain;

	public ExamplesPanel(final MiniDB db, Brain _brain) {
		this.brain = _brain;

		setLayout(new LetterLayout("TTB").setBorder(10));
		add("T", new JScrollPane(table));

		JPanel buttons = new JPanel(LetterLayout.stalactite());

		JButton btnNew = new JButton(new AbstractAction("New example...") {
			public void actionPerformed(ActionEvent e) {
				final AnswerQuestionDialog dialog = new AnswerQuestionDialog(db, "", "");
				dialog.setTitle("New example");
				dialog.saveTrigger.addListener(new Runnable() {
					public void run() {
						brain.addExample(new Example(dialog.getQuestion(), dialog.getAnswer()));
						dialog.dispose();
						reload();
					}
				});
				dialog.setVisible(true);
				dialog.focus();
			}
		});
		btnNew.setToolTipText("Add an example to the brain");
		buttons.add(btnNew);

		JButton btnEdit = new TableDependentButton(table, new AbstractAction("Change output...") {
			public void actionPerformed(ActionEvent e) {
				// The row index is the example's position in the brain, as loaded in reload().
				final int idx = table.getSelectedRow();
				final Tree tree = table.getSelectedItem().clone();
				final ExampleTree example = new ExampleTree(tree);
				final AnswerQuestionDialog dialog = new AnswerQuestionDialog(db, example.getInput(), example.getOutput());
				dialog.saveTrigger.addListener(new Runnable() {
					public void run() {
						example.setOutput(dialog.getAnswer());
						brain.setExample(idx, tree);
						dialog.dispose();
						reload();
					}
				});
				dialog.setVisible(true);
				dialog.focus();
			}
		});
		btnEdit.setToolTipText("Change the output of this example");
		buttons.add(btnEdit);

		JButton btnDelete = new TableDependentButton(table, new AbstractAction("Delete") {
			public void actionPerformed(ActionEvent e) {
				brain.removeExample(new ExampleTree(table.getSelectedItem()).getExample());
				reload();
			}
		});
		btnDelete.setToolTipText("Delete this example");
		buttons.add(btnDelete);

		add("B", buttons);
	}

	public void reload() {
		table.loadFromBrain(brain);
	}

	/**
	 * Switching brains reloads the list at once.
	 */
	public void setBrain(Brain brain) {
		this.brain = brain;
		reload();
	}

	public void setSolutionTree(Tree solutionTree) {
		table.setSolutionTree(solutionTree);
	}
}
