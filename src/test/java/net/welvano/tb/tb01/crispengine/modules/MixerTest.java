package net.welvano.tb.tb01.crispengine.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.welvano.tb.tb01.crispengine.Computer;

import org.junit.Test;

public class MixerTest {

  /** PA's computer: the first module whose rule fits all example pairs answers the query. */
  @Test
  public void firstFittingModuleAnswers() {
    Computer computer = new Mixer(new MultiplyFixedFactor(), new LetterShift());
    assertEquals("21", computer.compute(new String[] {"2", "6", "5", "15", "7"}));
    assertEquals("d", computer.compute(new String[] {"a", "c", "x", "z", "b"}));
    assertNull(computer.compute(new String[] {"a", "c", "x", "y", "b"}));
  }
}
