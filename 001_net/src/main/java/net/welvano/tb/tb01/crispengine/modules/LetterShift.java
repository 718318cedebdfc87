package net.welvano.tb.tb01.crispengine.modules;

import net.welvano.tb.tb01.crispengine.C;
import net.welvano.tb.tb01.crispengine.Computer;

/**
 * Single letters moved by a fixed distance: from a => c and x => z it answers d for b. null when
 * an example is no pair of single letters or the pairs disagree on the distance.
 */
public class LetterShift extends C implements Computer {
  public String compute(String[] input) {
    int shift = letterToInt(input[1]) - letterToInt(input[0]);
    for (int i = 0; i + 1 < input.length - 1; i += 2)
      if (input[i].length() != 1 || input[i + 1].length() != 1
          || letterToInt(input[i + 1]) - letterToInt(input[i]) != shift)
        return null;
    String query = getQuery(input);
    return query.length() == 1 ? intToLetter(letterToInt(query) + shift) : null;
  }
}
