package prophecy.t.t04;

import cytaren.util.ObjectUtil;
import cytaren.util.Result;

import prophecy.m.m30.ExUtil;
import prophecy.m.m30.Expandable;
import prophecy.m.m30.Expander;

public class ExUtil2 extends ExUtil{

/**
fully expands o, and returns the first element which
isn't Expandable.
If o isn't an Expandable, return o.
*/

  public static Object expandFully(Object o) {
    // Loops until a non-Expandable appears; an expansion chain that never ends keeps this loop
    // running.
    while (o instanceof Expandable) {
      o = ((Expandable) o).expand();
    }
    return o;

  }

/**
converts o to String
*/

  public static String toString(Object o) {
    return convert(o, String.class);

  }

/**
converts o to an instance of klass, if possible.
Else, throws an exception.
*/

  public static <C> C convert(Object o, Class<C> klass) {
    // Returns the first element the Expander yields that is an instance of klass; null is never an
    // instance, so it is never returned.
    Expander aExpander = new Expander(o);
    while (aExpander.hasMoreElements()) {
      Object expansion = aExpander.nextElement();
      if (klass.isInstance(expansion)) {
        @SuppressWarnings("unchecked")
        C c = (C) expansion;
        return c;
      }
    }
    throw new RuntimeException("Can't convert to " + klass.getName() + ": " + ObjectUtil.nice(o));
  }

  public static <C> C runAndConvert(Object o, Class<C> klass) {
    return convert(runIfRunnable(o), klass);

  }


/**
expands o and runs it once if it is runnable.
Returns the result on success, else the expanded object.
*/

  public static Object runIfRunnable(Object o) {
    o = expandFully(o);
    // On any unsuccessful Result the fully expanded object is returned instead of an error.
    Result<Object> aResult = new Runner().runB(o);
    return aResult.isSuccess() ? aResult.getValue() : o;
  }
}
