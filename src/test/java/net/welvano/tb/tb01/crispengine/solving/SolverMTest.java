package net.welvano.tb.tb01.crispengine.solving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.defuzz.Defuzz1;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTreeMaker;

import org.junit.Test;

public class SolverMTest {

  /** Framed inputs: the frame is dropped, the rest solved by a subsolve, the pair verified. */
  @Test
  public void extractorAndSubsolveSolveTheTask() {
    CTask task = Defuzz1.defuzz(new Script("<ab>", "ab!", "<cde>", "cde!", "<f>", "f!", "<gh>", "gh!"), "frame");
    SolverM solver = new SolverChain(Arrays.asList(task), new StandardTraits(), false).iterator().next();
    SubsolveTreeMaker treeMaker = new SubsolveTreeMaker();
    treeMaker.init(solver);
    solver.run();
    assertEquals("xyz!", solver.getSolution().compute("<xyz>"));
    assertEquals("frame [solved]\n  tb.sol_dropPrefixSuffix(<, >) [solved]\n", treeMaker.getTree().toIndentedString());
  }

  /** A solution that fits the examples the solver sees must still pass the secret ones. */
  @Test
  public void secretExamplesRejectWhatOnlyFitsThePublicOnes() {
    SolverM solver = new SolverM(Defuzz1.defuzz(new Script("a", "x", "b", "x", "c", "y", "d", "y"), "t"), new StandardTraits());
    solver.run();
    assertFalse(solver.solved());
  }
}
