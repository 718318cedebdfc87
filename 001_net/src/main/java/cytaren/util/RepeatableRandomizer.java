package cytaren.util;

import java.util.Random;

/**
 * A randomizer which produces repeatable random numbers (is based off a fixed
 * seed internally)
 */
public class RepeatableRandomizer extends Randomizer {

  /**
   * Fixed seed 0 makes every instance yield the same sequence of numbers.
   */
  private Random rand = new Random(0);

  @Override
  public int getRandomNumber(int range) {
    return rand.nextInt(range);
  }

}
