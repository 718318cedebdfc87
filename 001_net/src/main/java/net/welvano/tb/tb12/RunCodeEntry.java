/*
 * Records one executed Lua code chunk, with its source label and wall-clock time in milliseconds,
 * as a run log entry that converts to and from a JSON object tagged with type RunCode.
 */
package net.welvano.tb.tb12;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunCodeEntry extends RunLogEntry {

	public String code;
	public String codeSource;
	public long time;

	public RunCodeEntry(String code, String codeSource, long time) {
		this.code = code;
		this.codeSource = codeSource;
		this.time = time;
	}

	@Override
	public JSONObject toJSON() {
		return new JSONObject().put("type", "RunCode").put("code", code).put("codeSource", codeSource)
			.put("time", time);
	}

	/**
	 * Reads the three keys that toJSON writes; if a key is missing or has the wrong type, the
	 * org.json getters throw a JSONException.
	 */
	public static RunCodeEntry fromJSON(JSONObject o) {
		return new RunCodeEntry(
			o.getString("code"), o.getString("codeSource"), o.getLong("time"));
	}

	/**
	 * Converts elements in array order, so one malformed element aborts the whole list.
	 */
	public static List<RunCodeEntry> listFromJSON(JSONArray a) {
		List<RunCodeEntry> list = new ArrayList<RunCodeEntry>();
		for(int i = 0; i < a.length(); ++i)
			list.add(RunCodeEntry.fromJSON(a.getJSONObject(i)));
		return list;
	}

}
