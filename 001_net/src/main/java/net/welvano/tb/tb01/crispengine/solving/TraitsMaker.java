package net.welvano.tb.tb01.crispengine.solving;

import java.util.List;

/**
 * Makes the traits a solver tries, new ones for each solver since a trait belongs to one solver.
 */
public interface TraitsMaker {
  public List<Trait> makeTraits();
}
