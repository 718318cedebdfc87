package cytaren.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * An ArrayList that can be made in one expression: Lizt.of("a", "b").
 */
public class Lizt<A> extends ArrayList<A> {

  public Lizt() {
  }

  public Lizt(Collection<? extends A> items) {
    super(items);
  }

  /**
   * A new, modifiable list of the given items (or of the array's elements).
   */
  @SafeVarargs
  public static <A> Lizt<A> of(A... items) {
    return new Lizt<A>(Arrays.asList(items));
  }

  /**
   * A new list: this one's items, then the given ones.
   */
  @SafeVarargs
  public final Lizt<A> plus(A... items) {
    return plus(Arrays.asList(items));
  }

  public Lizt<A> plus(Collection<? extends A> items) {
    Lizt<A> list = new Lizt<A>(this);
    list.addAll(items);
    return list;
  }
}
