package net.welvano.tb.tb14;

import java.util.List;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * A brain as a JSONBrainServer serves it: things known by ID, each with a type and a description,
 * that take commands and answer with the IDs of other things.
 */
public interface TextBrain {

	/** The IDs a new conversation starts with. */
	public List<String> getInitialObjects();

	/** The IDs of the things that answer cmd; meta lets the thing answer again later. */
	public List<String> sendCommand(String thingID, JSONArray cmd, CmdMeta meta);

	public String getType(String thingID);

	public String getDesc(String thingID);

	public String getThingInfo(String thingID);
}
