package cytaren.util;

/**
 * Finding and instantiating classes by name.
 */
public class ClassUtil {

  /**
   * True if the named class can be loaded.
   */
  public static boolean hasClass(String className) {
    try {
      Class.forName(className);
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /**
   * A new instance made with the public no-argument constructor; failures come as
   * RuntimeException.
   */
  public static Object newInstance(String className) {
    try {
      return Class.forName(className).getConstructor().newInstance();
    } catch (Exception e) {
      throw Errors.somewhere(e);
    }
  }
}
