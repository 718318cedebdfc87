package cytaren.util;

/**
 * Null-safe comparison and short, readable names for objects and classes.
 */
public class ObjectUtil {

  /**
   * True if both are null or a.equals(b).
   */
  public static boolean equals(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean equal(Object a, Object b) {
    return equals(a, b);
  }

  /**
   * String.valueOf: "null" for null.
   */
  public static String toString(Object o) {
    return String.valueOf(o);
  }

  /**
   * A short readable form: a class gives its simple name (e.g. "CmdHeadless" for an inner class),
   * an object with its own toString gives that, any other object its shortened class name.
   */
  public static String nice(Object o) {
    if (o == null)
      return "null";
    if (o instanceof Class) {
      Class<?> c = (Class<?>) o;
      // anonymous classes have an empty simple name
      return c.getSimpleName().length() != 0 ? c.getSimpleName() : shortenClassName(c);
    }
    try {
      if (o.getClass().getMethod("toString").getDeclaringClass() != Object.class)
        return o.toString();
    } catch (NoSuchMethodException e) {
      // every class has toString
    }
    return shortenClassName(o.getClass());
  }

  /**
   * The name without its package: "a.b.Outer$Inner" gives "Outer$Inner".
   */
  public static String shortenClassName(String name) {
    return name.substring(name.lastIndexOf('.') + 1);
  }

  public static String shortenClassName(Class<?> c) {
    return shortenClassName(c.getName());
  }
}
