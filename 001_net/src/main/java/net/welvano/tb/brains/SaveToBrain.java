/*
 * Solution listener that hands every submitted solution tree straight to the brain through
 * setSolution.
 */
package net.welvano.tb.brains;

import cytaren.util.Tree;

public class SaveToBrain implements SolutionListener {

	private Brain brain;

	public SaveToBrain(Brain brain) {
		this.brain = brain;
	}

	public void solutionSubmitted(Tree solution) {
		brain.setSolution(solution);
	}

}
