package prophecy.m.m30;

import java.util.Enumeration;

/**
 * Enumerates an object and its expansions in turn: o, o.expand(), o.expand().expand() ...
 * up to the first one that isn't Expandable. Each expansion is made only when asked for.
 */
public class Expander implements Enumeration<Object> {

  private Object current;
  private boolean returned;

  public Expander(Object o) {
    current = o;

  }

  public boolean hasMoreElements() {
    return !returned || current instanceof Expandable;

  }

  public Object nextElement() {
    if (returned) {
      current = ((Expandable) current).expand();
    }
    returned = true;
    return current;

  }
}
