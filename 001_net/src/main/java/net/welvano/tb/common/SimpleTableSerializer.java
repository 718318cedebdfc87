/*
 * Writes a table as a Lua constructor of [key]=value, entries, recursing through nested keys and
 * values, and returns null when any reachable table has a metatable or the structure loops back on
 * itself. Non-table values go to LuaUtil.serialize, which quotes strings.
 */
package net.welvano.tb.common;

import java.util.HashSet;
import java.util.Set;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/** Serializes tables without metatables or cycles into Lua table constructor syntax. */

public class SimpleTableSerializer {

  public static String serialize(LuaValue value) {
    if (value.istable())
      return serialize((LuaTable) value);
    return LuaUtil.serialize(value);
  }

  public static String serialize(LuaTable table) {
    // The whole structure is checked once before anything is written, so the nested serialize
    // calls on subtables pass their own check and never append a null.
    if (!isSimpleTable(table)) return null;
    StringBuilder builder = new StringBuilder("{");
    for (LuaValue key: table.keys()) {
      LuaValue value = table.get(key);
      builder.append("[").append(serialize(key)).append("]=").append(serialize(value)).append(",");
    }
    builder.append("}");
    return builder.toString();
  }

  public static boolean isSimpleTable(LuaTable table) {
    Set<LuaTable> seen = new HashSet<LuaTable>();
    return isSimpleTable(table, seen);
  }

  private static boolean isSimpleTable(LuaValue t, Set<LuaTable> seen) {
    if (!(t instanceof LuaTable)) return true;
    LuaTable table = (LuaTable) t;

    if (table.getmetatable() != null) return false;
    // a table already on the current path means a cycle
    if (!seen.add(table)) return false;
    for (LuaValue key: table.keys()) {
      if (!isSimpleTable(key, seen))
        return false;
      LuaValue value = table.get(key);
      if (!isSimpleTable(value, seen))
        return false;
    }
    // Leaving the path removes the table, so one shared by two branches is allowed: in {a=t, b=t},
    // t is added, removed, then added again without a false cycle.
    seen.remove(table);
    return true;
  }
}
