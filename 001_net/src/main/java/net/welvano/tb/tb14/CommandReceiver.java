package net.welvano.tb.tb14;

import java.util.List;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * Answers the commands sent to a Thing. Returns null for a command it does not handle; the thing
 * then falls back to its own handling.
 */
public interface CommandReceiver {
	public List<Thing> command(JSONArray cmd, CmdMeta meta);
}
