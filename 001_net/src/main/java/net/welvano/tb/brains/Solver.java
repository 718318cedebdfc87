/*
 * Base for search code whose runImpl either returns or throws Done once trySolution finds a
 * solution the brain verifies. Submitted solutions go to every listener. delegateTo lends this
 * solver's brain, listeners and watcher to a nested solver. A brain must be set before trySolution
 * or getScript is called.
 */
package net.welvano.tb.brains;

import cytaren.util.Errors;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.PersistentObject;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTreeMaker;

/**
 * A solver searches for a solution, submits it, and then stops
 */
public abstract class Solver extends PersistentObject {

	protected Brain brain;
	protected List<SolutionListener> solutionListeners = new ArrayList<SolutionListener>();
	/**
	 * Counts submissions made through this instance only; a delegate keeps its own count.
	 */
	private int solutionsSubmitted;
	protected Watcher watcher = new DefaultWatcher();

	/** throws Done */
	public abstract void runImpl() throws Done;

	public static Solver solverFromTree(Tree tree) {
		return TreeUtil.treeToObject(Solver.class, tree);
	}

	public static Solver solverFromText(String text) {
		return TreeUtil.treeToObject(Solver.class, Tree.parse(text));
	}

	public void setBrain(Brain brain) {
		this.brain = brain;
	}

	public void submitSolution(Solution solution) {
		submitSolution(solution.toTree());
	}

	public void submitSolution(Tree solution) {
		solutionsSubmitted++;
		for (SolutionListener solutionListener : solutionListeners) {
			try {
				solutionListener.solutionSubmitted(solution);
			} catch (Throwable e) {
				Errors.silentException(e);
			}
		}
	}

	public void addSolutionListener(SolutionListener solutionListener) {
		solutionListeners.add(solutionListener);
	}

	/** Runs the given solver with this solver's brain, listeners and watcher; returns whether it submitted a solution. */
	public boolean delegateTo(Solver solver) throws Done {
		// Example: the delegate had 2 submissions and submits one more, so 3 > 2 returns true. If
		// the delegate succeeds through trySolution, Done propagates out instead and nothing is
		// returned.
		int count = solver.getSolutionsSubmitted();
		solver.setBrain(brain);
		solver.setSolutionListeners(solutionListeners);
		solver.setWatcher(watcher);
		solver.runImpl();
		return solver.getSolutionsSubmitted() > count;
	}

	public int getSolutionsSubmitted() {
		return solutionsSubmitted;
	}

	/** throws Done */
	public void trySolution(Solution solution) throws Done {
		if (brain.verify(solution)) {
			submitSolution(solution);
			// Done ends the whole search; run absorbs it as normal completion.
			throw new Done();
		}
	}

	public void run() {
		try {
			runImpl();
		} catch (Done done) {
		} catch (Throwable e) {
			Errors.silentException(e);
		}
	}

	public Script getScript() {
		return brain.makeScript();
	}

	public void setWatcher(Watcher watcher) {
		this.watcher = watcher;
	}

	public Watcher getWatcher() {
		return watcher;
	}

	public void setSolutionListeners(List<SolutionListener> solutionListeners) {
		// The list is copied, so listeners added to this solver later do not reach the source
		// list.
		this.solutionListeners = new ArrayList<SolutionListener>(solutionListeners);
	}

	public void setTreeMaker(SubsolveTreeMaker treeMaker) {
	}

}
