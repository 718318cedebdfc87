package cytaren.util;

import java.util.Random;

/**
 * Uses Random as the source to generate random numbers
 */
public class RealRandomizer extends Randomizer {

  private Random rand = new Random();

  @Override
  public int getRandomNumber(int range) {
    // Returns 0 to range-1; range must be positive or nextInt throws.
    return rand.nextInt(range);
  }

}
