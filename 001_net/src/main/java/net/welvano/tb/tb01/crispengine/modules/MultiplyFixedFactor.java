package net.welvano.tb.tb01.crispengine.modules;

import net.welvano.tb.tb01.crispengine.C;
import net.welvano.tb.tb01.crispengine.Computer;

/**
 * Whole numbers times a fixed whole factor: from 2 => 6 and 5 => 15 it answers 21 for 7. null when
 * an example does not fit the factor of the first one; throws on text that is no number.
 */
public class MultiplyFixedFactor extends C implements Computer {
  public String compute(String[] input) {
    long factor = toNumber(input[1]) / toNumber(input[0]);
    for (int i = 0; i + 1 < input.length - 1; i += 2)
      if (toNumber(input[i]) * factor != toNumber(input[i + 1]))
        return null;
    return toString(toNumber(getQuery(input)) * factor);
  }
}
