/*
 * Run-log entry that records a function name and its return value. The value is stored as a string
 * serialized by LuaUtil. The entry converts to and from JSON with the type "NonDet", and the value
 * stays in serialized form in both directions.
 */
package net.welvano.tb.tb12;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.common.SimpleTableSerializer;

import org.json.JSONObject;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class NonDetEntry extends RunLogEntry {
    public String function;
    public String returnValue;

    public NonDetEntry(String function, LuaValue returnValue) {
        this.function = function;
        // Accepts only numbers, booleans, strings, nil and tables that SimpleTableSerializer
        // accepts; anything else raises a LuaError naming the type, which Lua code sees as an
        // ordinary error.
        if (!returnValue.isnumber()
                && !returnValue.isboolean()
                && !returnValue.isstring()
                && !returnValue.isnil()
                && !(returnValue instanceof LuaTable && SimpleTableSerializer.isSimpleTable((LuaTable) returnValue)))
            throw new LuaError("Illegal type for non-det function result: " + returnValue.typename());
        this.returnValue = LuaUtil.serialize(returnValue);
    }

    /**
     * Takes an already serialized value, as fromJSON supplies it.
     */
    public NonDetEntry(String function, String returnValue) {
        this.function = function;
        this.returnValue = returnValue;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject()
                .put("type", "NonDet")
                .put("function", function)
                .put("returnValue", returnValue);
    }

    public static NonDetEntry fromJSON(JSONObject o) {
        return new NonDetEntry(
                o.getString("function"),
                o.getString("returnValue")
        );
    }
}
