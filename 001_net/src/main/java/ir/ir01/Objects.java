package ir.ir01;

import java.util.HashMap;
import java.util.Map;

/**
 * The things the lines of one poem or script made, by name ("window", "table"), so a later line
 * can refer to "the window".
 */
public class Objects {

  private Map<String, Object> objects = new HashMap<String, Object>();

  /** Replaces what was stored under name. */
  public void store(String name, Object object) { objects.put(name, object); }

  /** null if nothing is stored under name. */
  public Object the(String name) { return objects.get(name); }

}
