package net.welvano.tb.tb01.crispengine.solving;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One solver per task, in task order, each with traits from traitsMaker. A null task gives a null
 * solver, so positions stay equal to task positions.
 */
public class SolverChain implements Iterable<SolverM> {
  private List<CTask> tasks;
  private TraitsMaker traitsMaker;
  private boolean verbose;

  public SolverChain(List<CTask> tasks, TraitsMaker traitsMaker, boolean verbose) {
    this.tasks = tasks;
    this.traitsMaker = traitsMaker;
    this.verbose = verbose;
  }

  public Iterator<SolverM> iterator() {
    List<SolverM> solvers = new ArrayList<SolverM>();
    for (CTask task : tasks) {
      SolverM solver = null;
      if (task != null) {
        solver = new SolverM(task, traitsMaker);
        solver.setVerbose(verbose);
      }
      solvers.add(solver);
    }
    return solvers.iterator();
  }
}
