/*
 * Run-log entry holding only a function name, written to JSON with the type "NonReplayable" and
 * rebuilt by fromJSON from the "function" field.
 */
package net.welvano.tb.tb12;

import org.json.JSONObject;

public class NonReplayableEntry extends RunLogEntry {
    public String function;

    public NonReplayableEntry(String function) {
        this.function = function;
    }

    @Override
    public JSONObject toJSON() {
        return new JSONObject()
                .put("type", "NonReplayable")
                .put("function", function);
    }

    public static NonReplayableEntry fromJSON(JSONObject o) {
        return new NonReplayableEntry(
                o.getString("function")
        );
    }
}
