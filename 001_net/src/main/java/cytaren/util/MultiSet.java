package cytaren.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts how often each entry was added.
 */
public class MultiSet<A> {

  private Map<A, Integer> counts = new LinkedHashMap<A, Integer>();

  public void add(A entry) {
    Integer count = counts.get(entry);
    counts.put(entry, count == null ? 1 : count + 1);
  }

  /**
   * The entry added most often (of several such, the one added first); null if empty.
   */
  public A getMostPopularEntry() {
    A best = null;
    int bestCount = 0;
    for (Map.Entry<A, Integer> e : counts.entrySet())
      if (e.getValue() > bestCount) {
        best = e.getKey();
        bestCount = e.getValue();
      }
    return best;
  }

  /**
   * Entries with their counts, e.g. "{Line=3, Script=1}".
   */
  @Override
  public String toString() {
    return counts.toString();
  }
}
