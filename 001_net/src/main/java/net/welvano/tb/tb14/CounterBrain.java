/*
 * Exposes a counter as the "#start" thing. "value" answers with the count as an Int thing; "up"
 * and "down" change it by one and answer ok; other tags go to Thing's own command. The count is a
 * field of the brain, so every client served by this brain shares it.
 */
package net.welvano.tb.tb14;

import java.io.IOException;
import java.util.List;

import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

import prophecy.common.MemoryDir;

public class CounterBrain extends AbstractTextBrain {

	int value;

	public CounterBrain() {
		new Thing(this, "#start", "Counter", "A counter") {

			public List<Thing> command(JSONArray cmd, CmdMeta meta) {
				String tag = tag(cmd);
				if (tag == "value")
					return done(newInt(value));
				if (tag == "up") {
					value++;
					return done_ok();
				}
				if (tag == "down") {
					value--;
					return done_ok();
				}
				return super.command(cmd, meta);
			}
		};
	}

	/** Serves a counter on the port given (its conversations logged in ~/.tinybrain/counterbrain). */
	public static void main(String[] args) throws IOException {
		new JSONBrainServer(Integer.parseInt(args[0]), MemoryDir.getPath("counterbrain"), new CounterBrain()).start();
	}

}
