package net.welvano.tb.tb01.crispengine.modules;

import net.welvano.tb.tb01.crispengine.C;
import net.welvano.tb.tb01.crispengine.Computer;

/**
 * Asks its computers in order and answers with the first answer that is not null; a computer that
 * throws counts as having no answer. null if none has one.
 */
public class Mixer implements Computer {
  private Computer[] computers;

  public Mixer(Computer... computers) {
    this.computers = computers;
  }

  public String compute(String[] input) {
    for (Computer computer : computers) {
      String output = C.safeCompute(computer, input);
      if (output != null)
        return output;
    }
    return null;
  }
}
