/*
 * Wraps a SolverMaker so it can run as a Solver. Each run builds a fresh SolverM, copies the
 * brain's verbosity, attaches the optional tree maker and runs it on a task built from the brain.
 * Any solution it finds goes to trySolution. The no-argument constructor leaves solverMaker unset,
 * so one must be supplied before runImpl or toTree.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTreeMaker;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.SolverMaker;

/** Adapter class to plug solvers made with SolverMaker into Brain.
 */
public class SolverMToSolver extends Solver {

  private SolverMaker solverMaker;
  private SubsolveTreeMaker treeMaker;

  public SolverMToSolver() {

  }

  public SolverMToSolver(SolverMaker solverMaker) {
    this.solverMaker = solverMaker;
  }

  public static Solver convert(SolverMaker solverMaker) {
    return new SolverMToSolver(solverMaker);
  }

  @Override
  public void runImpl() throws Done {
    CTask task = new CTask("task from brain", brain);
    SolverM solverM = solverMaker.make();
    solverM.setVerbose(brain.isVerbose());
    if (treeMaker != null) {
      // The tree maker is initialised with the solver before the task is set and the run starts.
      treeMaker.init(solverM);
    }
    solverM.setTask(task);
    solverM.run();
    if (task.solved())
      trySolution(task.solution);
  }

  public void fromTree(Tree t) {
    throw new RuntimeException("TODO");
  }

  public Tree toTree() {
    return new Tree(this).add(solverMaker);
  }

  @Override
  public void setTreeMaker(SubsolveTreeMaker treeMaker) {
    this.treeMaker = treeMaker;
  }
}
