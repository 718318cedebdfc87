package net.welvano.tb.tb12;

import org.json.JSONObject;

/**
 A variable set in the inner environment (see Sandbox.setInner). Replaying these entries
 recreates the variables.
 */
public class SetVarEntry extends RunLogEntry {

	public String name;
	/**
	 * Output of LuaUtil.serialize; replay runs it as Lua source after name=, so it must be a valid
	 * Lua expression.
	 */
	public String value; // serialized

	public SetVarEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public JSONObject toJSON() {
		return new JSONObject().put("type", "SetVar").put("name", name).put("value", value);
	}

	public static SetVarEntry fromJSON(JSONObject o) {
		return new SetVarEntry(o.getString("name"), o.getString("value"));
	}

}
