package net.welvano.tb.brainmanager;

import cytaren.util.Tree;

import java.util.ArrayList;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.ExampleTree;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

/**
 * One row per example tree of a brain: its input, its output and what the current solution answers
 * for the input (empty without a solution).
 */
public class ExamplesTable extends SexyTable<Tree> {
	private Solution solution;

	public ExamplesTable() {
		SexyColumn<Tree> colInput = new SexyColumn<Tree>("Input") {
			@Override public Object getCell(int row, Tree entry) {
				return new ExampleTree(entry).getInput();
			}
		};
		SexyColumn<Tree> colOutput = new SexyColumn<Tree>("Output") {
			@Override public Object getCell(int row, Tree entry) {
				return new ExampleTree(entry).getOutput();
			}
		};
		SexyColumn<Tree> colSolution = new SexyColumn<Tree>("Solution says") {
			@Override public Object getCell(int row, Tree entry) {
				return solution == null ? "" : TBUtils.safeCall(solution, new ExampleTree(entry).getInput());
			}
		};
		setColumns("ExamplesTable", colInput, colOutput, colSolution);
	}

	/**
	 * Without a brain the table is empty.
	 */
	public void loadFromBrain(Brain brain) {
		setList(brain == null ? new ArrayList<Tree>() : brain.getExamplesTree().namelessChildren());
	}

	/**
	 * null means no solution.
	 */
	public void setSolutionTree(Tree solutionTree) {
		solution = solutionTree == null ? null : TBUtils.solutionFromTree(solutionTree);
		repaint();
	}
}
