package net.welvano.tb.tb18;

import java.util.List;

import net.welvano.tb.tb14.Thing;

/**
 * What a thing gets along with a command: the command's ID in its conversation, and a way to
 * answer it again later (streaming answers).
 */
public abstract class CmdMeta {
	public final String cmdID;

	public CmdMeta(String cmdID) {
		this.cmdID = cmdID;
	}

	/** Sends further things as answers to this command. */
	public abstract void answer(List<Thing> things);
}
