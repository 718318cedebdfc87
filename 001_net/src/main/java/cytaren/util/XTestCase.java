package cytaren.util;

import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * TestCase with asserts for lists and nested arrays.
 */
public class XTestCase extends TestCase {

  /**
   * The list must hold the expected elements, in order.
   */
  public static void assertListEquals(Object[] expected, List<?> actual) {
    assertEquals(Arrays.asList(expected), actual);
  }

  /**
   * Compares element by element, going into elements that are arrays on both sides; a failure
   * names the index path after message, e.g. "[2][0][1]".
   */
  public static void assertArrayEqualsRec(String message, Object[] expected, Object[] actual) {
    assertEquals(message + " length", expected.length, actual.length);
    for (int i = 0; i < expected.length; i++) {
      String path = message + "[" + i + "]";
      if (expected[i] instanceof Object[] && actual[i] instanceof Object[])
        assertArrayEqualsRec(path, (Object[]) expected[i], (Object[]) actual[i]);
      else
        assertEquals(path, expected[i], actual[i]);
    }
  }
}
