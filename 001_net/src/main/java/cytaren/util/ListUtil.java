package cytaren.util;

import java.util.Arrays;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtil {

  /**
   * All elements but the first (empty for an empty array).
   */
  public static <A> List<A> tail(A[] array) {
    return Arrays.asList(array).subList(Math.min(1, array.length), array.length);
  }
}
