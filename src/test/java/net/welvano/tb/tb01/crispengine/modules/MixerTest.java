package net.welvano.tb.tb01.crispengine.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.welvano.tb.tb01.crispengine.Computer;

import org.junit.Test;

public class MixerTest {

  /** PA's computer: when the first module's rule doesn't fit all example pairs, the next one answers; none, null. */
  @Test
  public void nextFittingModuleAnswers() {
    Computer computer = new Mixer(new MultiplyFixedFactor(), new LetterShift());
    assertEquals("d", computer.compute(new String[] {"a", "c", "x", "z", "b"}));
    assertNull(computer.compute(new String[] {"a", "c", "x", "y", "b"}));
  }
}
