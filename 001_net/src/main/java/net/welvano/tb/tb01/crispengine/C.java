/*
 * Static helpers for Computers that take a String array: picking the query, converting between
 * letters, codes, numbers and text, and running a computer so that any Throwable becomes a null
 * result.
 */
package net.welvano.tb.tb01.crispengine;

import java.util.regex.Pattern;

public class C {

  public static String getQuery(String[] input) {
    // The query is the last element, so an empty array throws.
    return input[input.length - 1];
  }

  public static int letterToInt(String s) {
    // Returns the UTF-16 code of the first char, e.g. "a" gives 97.
    return s.charAt(0);
  }

  public static String intToLetter(int i) {
    return "" + (char) i;
  }

  public static long toNumber(String s) {
    return Long.valueOf(s);
  }

  public static boolean isProbablyInteger(String s) {
    return Pattern.matches("\\-?\\d+", s);
  }

  public static String toString(long l) {
    return String.valueOf(l);
  }

  public static String safeCompute(Computer computer, String[] input) {
    try {
      return computer.compute(input);
    } catch (Throwable e) {
      silencedException(e);
      return null;
    }
  }

  private static void silencedException(Throwable e) {
    // Exceptions from computers are deliberately ignored here.
  }

}
