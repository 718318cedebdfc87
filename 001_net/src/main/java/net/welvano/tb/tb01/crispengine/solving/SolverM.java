package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Logger;
import cytaren.util.ObjectUtil;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTree;

/**
 * Solves a task by trying its traits one after another until one of them finds a solution that
 * verifies. Traits may hand a smaller task to a new solver with the same traits (a subsolve).
 */
public class SolverM {
  public CTask task;
  private TraitsMaker traitsMaker;
  private boolean verbose;
  private Logger logger;
  private SubsolveTree subsolveTree;

  public SolverM(TraitsMaker traitsMaker) {
    this.traitsMaker = traitsMaker;
  }

  public SolverM(CTask task, TraitsMaker traitsMaker) {
    this(traitsMaker);
    this.task = task;
  }

  public void setTask(CTask task) {
    this.task = task;
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  public boolean isVerbose() {
    return verbose;
  }

  /** Where log goes; standard output if none is set. */
  public void setLogger(Logger logger) {
    this.logger = logger;
  }

  /** The subsolves made from now on are added to tree (see SubsolveTreeMaker). */
  public void setSubsolveTree(SubsolveTree tree) {
    subsolveTree = tree;
  }

  /** Only in verbose mode. */
  public void log(String text) {
    if (!verbose)
      return;
    if (logger != null)
      logger.log(text);
    else
      System.out.println(text);
  }

  /** A trait that throws counts as a failed assumption; the next one is tried. */
  public void run() {
    for (Trait trait : traitsMaker.makeTraits()) {
      if (solved())
        return;
      trait.solver = this;
      log(task.name + ": trying " + ObjectUtil.nice(trait));
      try {
        trait.run();
      } catch (Throwable e) {
        log(task.name + ": " + e);
      }
    }
  }

  /** The solution becomes the task's if it verifies. Returns whether the task is solved. */
  public boolean trySolution(Solution solution) {
    if (!solved() && task.verify(solution)) {
      log(task.name + ": solved by " + solution);
      task.solution = solution;
    }
    return solved();
  }

  /** Solves the examples of script with a new solver; null if it finds nothing. */
  public Solution subsolve(String name, final Script script) {
    SolverM sub = new SolverM(new CTask(name, () -> script), traitsMaker);
    sub.verbose = verbose;
    sub.logger = logger;
    if (subsolveTree != null) {
      sub.subsolveTree = new SubsolveTree(sub);
      subsolveTree.subsolves.add(sub.subsolveTree);
    }
    sub.run();
    return sub.getSolution();
  }

  public Script makeScript() {
    return task.makeScript();
  }

  public boolean solved() {
    return task.solved();
  }

  public Solution getSolution() {
    return task.solution;
  }

  public String shortName() {
    return task.name;
  }
}
