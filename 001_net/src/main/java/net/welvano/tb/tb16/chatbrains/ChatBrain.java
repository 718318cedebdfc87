/*
 * Base for chat sub-brains, giving them two helpers. One builds a "YourLine" thing with an empty
 * description whose receiver answers only a "suggest answer to this" command, by logging and
 * replying done(ok()). The other pulls the text out of a line command.
 */
package net.welvano.tb.tb16.chatbrains;

import cytaren.util.Log;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * Base class for chat bots.
 */
public abstract class ChatBrain extends SubBrain {
    public ChatBrain(AbstractTextBrain brain) {
        super(brain);
    }

    protected Thing newYourLine(String line) {
        return newThing("YourLine", "", new CommandReceiver() {
            public List<Thing> command(JSONArray cmd, CmdMeta meta) {
                if (cmd instanceof JSONArray && cmd.getString(0).equals("suggest answer to this")) {
                    cmd.getString(1);
                    Log.info("## suggest ##");
                    return done(ok());
                }
                return null;
            }
        });
    }

    /**
     * Returns element 1 only when cmd is a JSONArray whose element 0 is "line", so ["line","hi"]
     * gives "hi"; every other command gives null, which callers read as "not a line".
     */
    protected String parseLineCmd(Object cmd) {
        if (cmd instanceof JSONArray) {
            if (((JSONArray) cmd).getString(0).equals("line")) {
                return ((JSONArray) cmd).getString(1);
            }
        }
        return null;
    }
}
