/*
 * Converts cookies between a Lua table and a Tree, one level deep. Each key becomes a child name,
 * and each value is stored as its string text, so numbers and nested tables come back to Lua as
 * strings.
 */
package net.welvano.tb.tb11;

import cytaren.util.Tree;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class CookieStorage {

  public static Tree toTree(LuaTable t) {
    Tree result = new Tree();
    // Keys of any type are turned into strings, so a numeric key 1 and a string key "1" map to the
    // same name.
    for (LuaValue key : t.keys()) {
      result.put(key.tojstring(), valueToTree(t.rawget(key)));
    }
    return result;
  }

  private static Tree valueToTree(LuaValue value) {
    return new Tree(value.tojstring());
  }

  public static LuaTable fromTree(Tree t) {
    LuaTable table = new LuaTable();
    for (String s : t.names()) {
      table.set(s, valueFromTree(t.get(s)));
    }
    return table;
  }

  private static LuaValue valueFromTree(Tree t) {
    return LuaString.valueOf(t.name());
  }
}
