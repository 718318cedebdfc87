package net.welvano.tb.tb14;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * An object of a brain: it registers itself in its brain under its ID on construction. Commands
 * go to its CommandReceiver (or to an override of command); a command nobody handles is answered
 * with a new FacadeHole, which the client may ask to "please fix".
 */
public class Thing {
	private final AbstractTextBrain brain;
	public String id;
	public String type;
	public String desc;
	CommandReceiver commandReceiver;
	/** Named links to other values; kept in the order they were set. */
	private final Map<String, String> pointers = new LinkedHashMap<String, String>();

	public Thing(AbstractTextBrain brain, String id) {
		this.brain = brain;
		this.id = id;
		brain.register(this);
	}

	public Thing(AbstractTextBrain brain, String id, String type, String desc) {
		this(brain, id, type, desc, null);
	}

	public Thing(AbstractTextBrain brain, String id, String type, String desc,
			CommandReceiver commandReceiver) {
		this(brain, id);
		this.type = type;
		this.desc = desc;
		this.commandReceiver = commandReceiver;
	}

	public List<Thing> command(JSONArray cmd, CmdMeta meta) {
		List<Thing> things = commandReceiver == null ? null : commandReceiver.command(cmd, meta);
		return things != null ? things : brain.done(brain.newFacadeHole());
	}

	public Map<String, String> getPointers() {
		return pointers;
	}

	public Thing setPointer(String name, String value) {
		pointers.put(name, value);
		return this;
	}
}
