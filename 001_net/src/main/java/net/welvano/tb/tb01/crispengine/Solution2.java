/*
 * Subclasses implement only the two-argument compute, because the single-argument form forwards to
 * it with null additional info.
 */
package net.welvano.tb.tb01.crispengine;

import java.util.Map;

import net.welvano.tb.common.Solution;

public abstract class Solution2 extends Solution {

  @Override
  public String compute(String input) {
    return compute(input, null);
  }

  @Override
  public abstract String compute(String input, Map<String, String> additionalInfo);

}
