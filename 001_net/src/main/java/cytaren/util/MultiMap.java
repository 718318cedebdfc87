package cytaren.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from each key to a list of values; keys keep the order they were first put in.
 */
public class MultiMap<A, B> {

  private Map<A, List<B>> map = new LinkedHashMap<A, List<B>>();

  /**
   * Adds value to key's list (a value may be there more than once).
   */
  public void put(A key, B value) {
    List<B> list = map.get(key);
    if (list == null)
      map.put(key, list = new ArrayList<B>());
    list.add(value);
  }

  /**
   * The values put for key, oldest first; an empty list for an unknown key.
   */
  public List<B> get(A key) {
    List<B> list = map.get(key);
    return list == null ? new ArrayList<B>() : list;
  }

  public Set<A> keySet() {
    return map.keySet();
  }
}
