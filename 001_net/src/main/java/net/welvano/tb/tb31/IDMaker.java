/*
 * Builds IDs of random letters, one RealRandomizer.randomLetter call per character; the
 * no-argument form uses the current defaultLength, which starts at 12.
 */
package net.welvano.tb.tb31;

import cytaren.util.RealRandomizer;

public class IDMaker {
  
  public static int defaultLength = 12;
  
  public static String makeID(int length) {
    RealRandomizer randomizer = new RealRandomizer();
    char[] id = new char[length];
    for (int i=0; i<id.length; i++) id[i] = randomizer.randomLetter();
    return new String(id);
  }
  
  public static String makeID() {
    return makeID(defaultLength);
  }


}
