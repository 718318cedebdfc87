package net.welvano.tb.tb01.crispengine.solving;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb07.solver2.trait_chartrans;
import net.welvano.tb.tb07.solver2.trait_chooseLine;

import tb.sol_const;
import tb.sol_dropPrefixSuffix;
import tb.sol_id;
import tb.sol_scaffold;

/**
 * The usual traits, simplest first: output is the input, a constant, the input with one character
 * replaced, the input inside fixed text; or it is made from the input without its common prefix
 * and suffix, or from one of the first three lines.
 */
public class StandardTraits implements TraitsMaker {
  public List<Trait> makeTraits() {
    List<Trait> traits = new ArrayList<Trait>();
    traits.add(new trait_id());
    traits.add(new trait_const());
    traits.add(new trait_chartrans());
    traits.add(new trait_scaffold());
    traits.add(new trait_dropPrefixSuffix());
    for (int lineNr = 1; lineNr <= 3; lineNr++)
      traits.add(new trait_chooseLine(lineNr));
    return traits;
  }

  public static class trait_id extends Trait {
    public void run() {
      solver.trySolution(new sol_id());
    }
  }

  public static class trait_const extends Trait {
    public void run() {
      solver.trySolution(new sol_const(makeScript().getOutput(0)));
    }
  }

  /** E.g. "ab" => "[ab]" gives the pattern "[{!}]". */
  public static class trait_scaffold extends Trait {
    public void run() {
      Script script = makeScript();
      if (TBUtils.outputsContainInputs(script))
        solver.trySolution(new sol_scaffold(script.getOutput(0).replace(script.getInput(0), "{!}")));
    }
  }

  public static class trait_dropPrefixSuffix extends Trait {
    public void run() {
      Script script = makeScript();
      String suffix = script.getInput(0);
      for (Example example : script)
        suffix = TBUtils.commonSuffix(suffix, example.input);
      tryExtractor(new sol_dropPrefixSuffix(TBUtils.commonPrefix(script), suffix));
    }
  }
}
