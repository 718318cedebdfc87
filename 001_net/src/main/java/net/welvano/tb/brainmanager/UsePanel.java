/*
 * Lets the user try a brain interactively: a grid of input and output pairs, where typing into an
 * input field asks the brain and writes its answer beside it, above a table of examples loaded
 * from the brain. setBrain swaps the brain and reloads the examples, and main shows the panel
 * standalone without a database.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb02.MiniDB;

import rua.exp.rua02.Grid;
import rua.exp.rua02.GridListener;

public class UsePanel extends JPanel {
	Grid useGrid;
	ExamplesTable examplesTable;
	private Brain brain;
	
	public UsePanel(MiniDB miniDB, Brain _brain) {
		this.brain = _brain;
		
		LetterLayout layout = new LetterLayout("G").setBorder(10);
		setLayout(layout);
		useGrid = new Grid() {
			@Override public String makeLabel(int count, int index) {
				// Labels go by column: indexes 0, w, 2w and so on are inputs, so with w of 2 index
				// 4 is Input and index 5 is Output.
				if (index % w == 0) {
					return "Input:";
				} else {
					return "Output:";
				}
			}};
		// create examples table
		examplesTable =new ExamplesTable();

		JScrollPane scrollPane = new JScrollPane(examplesTable);
		scrollPane.setMinimumSize(new Dimension(100, 100));
		useGrid.setBottomComponent(GUIUtil.withTitle("Examples:", scrollPane));

		// create use grid
		useGrid.make();
		useGrid.addGridListener(new GridListener() {
			public void fieldChanged(int field) {
				// input changed
				if (field % useGrid.getW() == 0) {
					String input = useGrid.getText(field);
					String output = UsePanel.this.brain.ask(input, null, false);
					useGrid.setText(field+1, (output == null) ? "" : output);
				}
			}});
		add("G", useGrid);
		reload();
	}


	public void setBrain(Brain brain) {
		this.brain = brain;
		reload();
	}

	public void reload() {
		examplesTable.loadFromBrain(brain);
	}


	public void setSolutionTree(Tree solutionTree) {
		examplesTable.setSolutionTree(solutionTree);
	}


	public static void main(String[] args) {
		TinyBrainGeneral.init();
		// Standalone start with no database, on the brain in the directory given (if any).
		UsePanel usePanel = new UsePanel(null, args.length != 0 ? new Brain(args[0]) : null);
		JFrame frame = new JFrame("bla");
		frame.setSize(400, 400);
		frame.getContentPane().add(usePanel);
		TinyBrainGeneral.handleWindowClosing(frame);
		frame.setVisible(true);
	}
}
