/*
 * Keeps a map of things, each with an ID, a type and a description, and routes commands to them by
 * ID, answering with lists of thing IDs. IDs come from per-prefix counters that skip IDs already
 * in the map. The factory methods build Things, while register and removeThing change the map.
 * Answer lists are built on the "#done" singleton, and sendCommand turns a missing thing or a
 * thrown error into an "Error" thing. Most methods synchronize on the brain instance.
 */
package net.welvano.tb.tb14;

import cytaren.util.Lizt;
import cytaren.util.Log;
import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

public class AbstractTextBrain implements TextBrain {

	/**
	 * Accepts a command that is already a JSONArray, or a String wrapped by JSON; a null cmd fails
	 * with NullPointerException at getClass.
	 */
	public static JSONArray toJSONArray(Object cmd) {
		if (cmd instanceof JSONArray) return (JSONArray) cmd;
		if (cmd instanceof String) return new JSON(cmd);
		throw new RuntimeException("Unknown command type: " + cmd.getClass());
	}

	public synchronized Thing newFacadeHole() {
		return newFacadeHole(null);
	}

	/**
	 * With no receiver given, the hole handles only "please fix": it logs an alert naming its ID
	 * and returns an "AlertSent" thing; any other command gets null. The == test works because tag
	 * interns its result and string literals are interned.
	 */
	public synchronized Thing newFacadeHole(CommandReceiver commandReceiver) {
		final String id = newID("hole");
		if (commandReceiver == null)
			commandReceiver = new CommandReceiver() {
				public List<Thing> command(JSONArray cmd, CmdMeta meta) {
					String tag = tag(cmd);
					if (tag == "please fix") {
						Log.getLogger().logAlert("please fix " + id);
						return done(newThing("AlertSent", "alert sent"));
					}
					return null;
				}
			};
		return new Thing(this, id, "FacadeHole", "a facade hole",
				commandReceiver);
	}

	Map<String, Thing> things = new HashMap<String, Thing>();
	Map<String, Long> counters = new HashMap<String, Long>();

	public synchronized boolean hasThing(String id) {
		return things.containsKey(id);
	}

	public synchronized Thing newThing(String id) {
		return new Thing(this, id);
	}

	public synchronized Thing error(String text) {
		return newThing(newID("error"), "Error", text);
	}

	public synchronized Thing error(JSONArray msg) {
		return error(msg.toString());
	}

	public synchronized Thing newThing(String id, String type, String desc) {
		return new Thing(this, id, type, desc);
	}

	public synchronized Thing newThing(String id, String type, String desc,
			CommandReceiver commandReceiver) {
		return new Thing(this, id, type, desc, commandReceiver);
	}

	public synchronized Thing register(Thing thing) {
		things.put(thing.id, thing);
		return thing;
	}

	private String defaultIDPrefix = "";

	/**
	 * @return A new unused ID with the default prefix
	 */
	public synchronized String newID() {
		return newID(defaultIDPrefix);
	}

	/**
	 * Starts from the last number used for this prefix and counts up past any ID already
	 * registered. With no counter for "hole" and "#hole1" registered, it tries 1, then 2, stores 2
	 * and returns "#hole2"; the next call starts at 3.
	 */
	public synchronized String newID(String prefix) {
		Long l = counters.get(prefix);
		long id = l != null ? l : 0;
		do
			id++;
		while (hasThing("#" + prefix + id));
		counters.put(prefix, id);
		return "#" + prefix + id;
	}

	@Override
	public synchronized List<String> sendCommand(String thingID, JSONArray cmd, CmdMeta meta) {
		Thing thing = getThing(thingID);
		if (thing == null)
			return thingsToStrings(done(error(new JSONArray().put("ThingNotFound").put(thingID))));
		try {
			return thingsToStrings(thing.command(cmd, meta));
		} catch (Throwable e) {
			e.printStackTrace();
			return thingsToStrings(done(error(new JSONArray().put("InternalError").put(e.toString()))));
		}
	}

	public synchronized List<String> thingsToStrings(List<Thing> things) {
		List<String> ids = new ArrayList<String>();
		for (Thing t : things)
			ids.add(t.id);
		return ids;
	}

	@Override
	public synchronized String getType(String id) {
		Thing thing = getThing(id);
		// An unknown ID gives "?", while a known thing with no type gives "".
		return thing == null ? "?" : thing.type == null ? "" : thing.type;
	}

	@Override
	public String getDesc(String thingID) {
		Thing thing = getThing(thingID);
		return thing == null ? "" : thing.desc == null ? "" : thing.desc;
	}

	public synchronized Thing getThing(String thingID) {
		return things.get(thingID);
	}

	@Override
	public synchronized String getThingInfo(String thingID) {
		Thing thing = getThing(thingID);
		if (thing == null) return "unknown";
		return "type: " + (thing.type == null? "" : thing.type) +
				" desc: " + (thing.desc == null? "" : thing.desc); 
	}

	public synchronized Thing newInt(int i) {
		return newThing("Int", "" + i);
	}

	public synchronized Thing newLong(long l) {
		return newThing("Int", "" + l);
	}

	public synchronized Thing newString(String s) {
		return newThing("String", s);
	}

	public synchronized Thing newBool(boolean b) {
		return newThing("Bool", b ? "+" : "-");
	}

	public synchronized Thing ok() {
		return singleton("#ok", "OK", "ok");
	}

	public synchronized Thing singleton(String id, String type, String desc) {
		Thing thing = getThing(id);
		if (thing != null)
			return thing;
		return newThing(id, type, desc);
	}

	public synchronized Lizt<Thing> done() {
		return Lizt.of(singleton("#done", "Done", "done"));
	}

	public synchronized Lizt<Thing> streaming() {
		return Lizt.of(singleton("#streaming", "Streaming", "streaming"));
	}

	public Thing newThing(String type, JSONArray json) {
		return newThing(type, json.toString());
	}

	/**
	 * Takes a fresh ID with the empty prefix, such as "#1", not the default prefix, and passes
	 * desc through StringUtil.unnull.
	 */
	public synchronized Thing newThing(String type, String desc) {
		Thing thing = newThing(newID(""));
		thing.type = type;
		thing.desc = StringUtil.unnull(desc);
		return thing;
	}

	public synchronized Thing newThing(String type, String desc,
			CommandReceiver commandReceiver) {
		Thing thing = newThing(type, desc);
		thing.commandReceiver = commandReceiver;
		return thing;
	}

	/**
	 * Signifies cmd was processed and the listed objects were returned.
	 */
	public synchronized List<Thing> done(Thing... things) {
		return done().plus(things);
	}

	@Override
	public final synchronized List<String> getInitialObjects() {
		return Lizt.of("#start");
	}

	public synchronized Thing newStart(CommandReceiver commandReceiver) {
		return newThing("#start", "Start", "start", commandReceiver);
	}

	public synchronized Thing error(Throwable e) {
		e.printStackTrace();
		return error(e.toString());
	}

	public synchronized Thing todo() {
		return newThing("TODO", "to do");
	}

	public synchronized void removeThing(Thing thing) {
		things.remove(thing.id);
	}

	/**
	 * Returns the interned command name: the string itself, or element 0 of an array. Callers can
	 * therefore compare it with literals using ==. Anything else gives "?".
	 */
	public static String tag(Object cmd) {
		if (cmd instanceof String) return ((String) cmd).intern();
		if (cmd instanceof JSONArray) return ((JSONArray) cmd).getString(0).intern();
		return "?";
	}

	public List<Thing> done_ok() {
		return done(ok());
	}

	public List<Thing> done_error(String msg) {
		return done(error(msg));
	}

	public List<Thing> done(List<Thing> things) {
		return done().plus(things);
	}

	public String getDefaultIDPrefix() {
		return defaultIDPrefix;
	}

	public void setDefaultIDPrefix(String defaultIDPrefix) {
		this.defaultIDPrefix = defaultIDPrefix;
	}

	public void removeThing(String id) {
		things.remove(id);
	}

	private int size() {
		return things.size();
	}

	public List<Thing> done(String type, String desc) {
		return done(newThing(type, desc));
	}

}
