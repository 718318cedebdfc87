/*
 * Base for solutions that map an input string to an output: subclasses implement compute(String),
 * the two-argument form ignores additionalInfo, and toLua gives null unless overridden.
 */
package net.welvano.tb.common;

import java.util.Map;

import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

public abstract class Solution extends PersistentObject implements ISimpleSolution
{
  public abstract String compute(String input);
  public String compute (String input, Map<String, String> additionalInfo) { return compute(input); }
  public String toString() { return toTree().toString(); }
  /**
   * The call goes through TBUtils.safeCall with this solution and the example.
   */
  public String safeCompute(Example example) { return TBUtils.safeCall(this, example); }
  public LuaSolution toLua() { return null; }
}
