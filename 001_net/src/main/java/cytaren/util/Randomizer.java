package cytaren.util;

/**
 * A source of random numbers; subclasses decide where they come from (see RealRandomizer,
 * RepeatableRandomizer). Everything else is built on getRandomNumber.
 */
public abstract class Randomizer {

  /**
   * A number from 0 to range-1.
   */
  public abstract int getRandomNumber(int range);

  public int random(int range) {
    return getRandomNumber(range);
  }

  /**
   * A number from min to max-1.
   */
  public int random(int min, int max) {
    return min + getRandomNumber(max - min);
  }

  /**
   * True with a chance of 1 in n.
   */
  public boolean oneIn(int n) {
    return getRandomNumber(n) == 0;
  }

  public byte randomByte() {
    return (byte) getRandomNumber(256);
  }

  /**
   * A lowercase letter from a to z.
   */
  public char randomLetter() {
    return (char) ('a' + getRandomNumber(26));
  }
}
