/*
 * Checks LuaUtil's conversions: serialize writes a table as a constructor with a bracketed key and
 * a trailing comma, luaToJSON gives an array when the first key met is an integer and an object
 * otherwise, and a JSON array survives a round trip through LuaJSONUtil.jsonToLua.
 */
package net.welvano.tb.common;

import cytaren.util.XTestCase;

import org.json.JSONArray;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaUtilTest extends XTestCase {
  public void testSerializeTable() {
    LuaTable table = new LuaTable();
    table.set("hello", "world");
    assertEquals("{[\"hello\"]=\"world\",}", LuaUtil.serialize(table));
  }

  public void testLuaToJSONArrayOneElement() {
    LuaTable table = new LuaTable();
    table.set(1, "hello");
    assertEquals("[\"hello\"]", LuaUtil.luaToJSON(table).toString());
  }

  public void testLuaToJSONArray() {
    LuaTable table = new LuaTable();
    table.set(1, "hello");
    table.set(2, "world");
    assertEquals("[\"hello\",\"world\"]", LuaUtil.luaToJSON(table).toString());
  }

  public void testLuaToJSONObject() {
    LuaTable table = new LuaTable();
    table.set("hello", "funny");
    LuaTable table2 = new LuaTable();
    table2.set(1, "world");
    table.set("funny", table2);
    assertEquals("{\"hello\":\"funny\",\"funny\":[\"world\"]}", LuaUtil.luaToJSON(table).toString());
  }

  public void testJSONArrayToLuaAndBack() {
    // jsonToLua puts the two strings at keys 1 and 2, and toJSONArray reads 1 through the table's
    // length, so both come back in order.
    LuaValue table = LuaJSONUtil.jsonToLua(new JSONArray("[\"hello\",\"world\"]"));
    assertEquals("[\"hello\",\"world\"]", LuaUtil.luaToJSON(table).toString());
  }
}
