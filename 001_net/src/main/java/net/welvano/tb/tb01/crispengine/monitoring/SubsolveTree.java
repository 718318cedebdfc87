package net.welvano.tb.tb01.crispengine.monitoring;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb01.crispengine.solving.SolverM;

/**
 * A solver and the subsolves it made, in the order they were made.
 */
public class SubsolveTree {
  public SolverM solver;
  public List<SubsolveTree> subsolves = new ArrayList<SubsolveTree>();

  public SubsolveTree(SolverM solver) {
    this.solver = solver;
  }

  /** One line per solver, its subsolves below it indented by two more spaces. */
  public String toIndentedString() {
    StringBuilder buf = new StringBuilder();
    write(buf, "");
    return buf.toString();
  }

  private void write(StringBuilder buf, String indent) {
    buf.append(indent).append(solver.shortName()).append(solver.solved() ? " [solved]" : "").append("\n");
    for (SubsolveTree subsolve : subsolves)
      subsolve.write(buf, indent + "  ");
  }
}
