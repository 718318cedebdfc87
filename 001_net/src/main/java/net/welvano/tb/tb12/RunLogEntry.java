package net.welvano.tb.tb12;

import org.json.JSONObject;
import org.luaj.vm2.LuaError;

/**
 All elements of the run log are of a subclass of this class.
 */
public abstract class RunLogEntry {

	public abstract JSONObject toJSON();

	/**
	 * Picks the subclass from the "type" tag its toJSON wrote; an unrecognised tag throws
	 * LuaError.
	 */
	public static RunLogEntry fromJSON(JSONObject o) {
		String type = o.getString("type");
		if(type.equals("SetVar"))
			return SetVarEntry.fromJSON(o);
		if(type.equals("RunCode"))
			return RunCodeEntry.fromJSON(o);
		if(type.equals("NonDet"))
			return NonDetEntry.fromJSON(o);
		if(type.equals("NonReplayable"))
			return NonReplayableEntry.fromJSON(o);
		throw new LuaError("Unknown run log entry type: " + type);
	}

}
