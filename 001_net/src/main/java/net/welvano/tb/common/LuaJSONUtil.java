/*
 * Converts a parsed org.json value into a Lua value, recursing through objects and arrays: objects
 * become tables keyed by member name, arrays become tables keyed from 1, strings become Lua
 * strings and JSONObject.NULL becomes nil.
 */
package net.welvano.tb.common;

import org.json.JSONArray;
import org.json.JSONObject;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class LuaJSONUtil {

    public static LuaValue jsonToLua(Object json)
    {
        if (json instanceof JSONObject)
        {
            LuaTable table = new LuaTable();
            for (String s: ((JSONObject) json).keySet())
            {
                table.set(s, jsonToLua(((JSONObject)json).get(s)));
            }
            return table;
        }
        else if (json instanceof JSONArray)
        {
            LuaTable table = new LuaTable();
            for (int i = 0; i < ((JSONArray) json).length(); ++i) {
                // JSON's 0-based index becomes Lua's 1-based one, so ipairs and # see every element.
                table.set(i + 1, jsonToLua(((JSONArray)json).get(i)));
            }
            return table;
        }
        else if (json instanceof String)
        {
            return LuaValue.valueOf( (String) json);
        }
        else if (json == JSONObject.NULL)
        {
            // Stored in a table, nil leaves no entry, so a member whose value is null is absent
            // from the resulting table.
            return LuaValue.NIL;
        }
        else
        {
            // Numbers and booleans also reach this branch, so {"n":1} throws when it converts the
            // value 1.
            throw new RuntimeException("Unknown JSON object: " + json.getClass().getName());
        }
    }

}
