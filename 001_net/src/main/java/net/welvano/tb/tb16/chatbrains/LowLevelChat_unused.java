/*
 * Chat brain that, on "you begin", lists the client brain's initial things as lines. Each line's
 * receiver takes a ["line", text] command, sends the parsed text as a command to that thing, and
 * replies with a YourLine thing, lines for whatever the thing returned, and the done markers.
 * Lines for returned things are built by the same method, so they accept further input too.
 */
package net.welvano.tb.tb16.chatbrains;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

public class LowLevelChat_unused extends ChatBrain {
    public static final String CHAT_COMMAND = "low level";
    private AbstractTextBrain clientBrain;

    public LowLevelChat_unused(AbstractTextBrain brain, AbstractTextBrain clientBrain) {
        super(brain);
        this.clientBrain = clientBrain;
    }

    public List<Thing> command(JSONArray cmd, CmdMeta meta) {
        String tag = tag(cmd);
        if (tag == "you begin") {
            return done(thingsToLines(clientBrain.getInitialObjects()));
        }
        return null;
    }

    /**
     * Builds one Line per thing ID in list order, labelled "id (type: desc)"; id and thing are
     * final so the anonymous receiver can capture them.
     */
    private Thing[] thingsToLines(List<String> things) {
        Thing[] lines = new Thing[things.size()];
        for (int i = 0; i < things.size(); ++i) {
            final String id = things.get(i);
            final Thing thing = clientBrain.getThing(id);
            String line = thing.id + " (" + thing.type + (thing.desc.isEmpty() ? "" : ": " + thing.desc) + ")";
            lines[i] = newThing("Line", line, new CommandReceiver() {
                public List<Thing> command(JSONArray cmd, CmdMeta meta) {
                    String line = parseLineCmd(cmd);
                    if (line != null) {
                        Thing yourLine = newYourLine(line);
                        // The CmdMeta passed on keeps the incoming command ID and ignores any
                        // later answer, so only the direct return value is used.
                        List<Thing> things = thing.command(lineToCmd(line), new CmdMeta(meta.cmdID) {
                            public void answer(List<Thing> things) {
                            }
                        });
                        List<Thing> result = new ArrayList<Thing>();
                        result.add(yourLine);
                        // When the thing returns null the reply still holds the YourLine thing and
                        // the done markers.
                        if (things != null) {
                            result.addAll(Arrays.asList(thingsToLines(thingsToStrings(things))));
                        }
                        result.addAll(done());
                        return result;
                    }
                    return null;
                }
            });
        }
        return lines;
    }

    private JSONArray lineToCmd(String line) {
        if (line.startsWith("[")) {
            return new JSONArray(line);
        } else {
            return new JSON(line);
        }
    }
}
