package cytaren.util;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Values attached to any object from outside, one per key class, e.g. the ObjectURL an object is
 * served under. The objects are held weakly.
 */
public class Attachments {
  private static final Map<Object, Map<Class<?>, Object>> map = new WeakHashMap<Object, Map<Class<?>, Object>>();

  /** The value attached to o under the given class, or null. */
  public static synchronized <A> A get(Object o, Class<A> c) {
    Map<Class<?>, Object> m = map.get(o);
    return m == null ? null : c.cast(m.get(c));
  }

  public static synchronized <A> void set(Object o, A value, Class<A> c) {
    map.computeIfAbsent(o, k -> new HashMap<Class<?>, Object>()).put(c, value);
  }
}
