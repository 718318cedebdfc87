/*
 * Presents another brain's things as a chat tree, each node standing for one thing ID and its
 * display line. A user line becomes a JSON command sent to that thing through the client brain,
 * and each returned thing whose type is not "Done" becomes a child node.
 */
package net.welvano.tb.tb16.chatbrains;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.JSON;

import org.json.JSONArray;

public class LowLevelChatTree implements IChatTree {
    private AbstractTextBrain clientBrain;
    private String thingID;
    private String line; // currently assuming that a thing's "line" is constant (not changed via clientBrain)!
    private boolean showIDs = false; // hide the IDs by default

    public LowLevelChatTree(AbstractTextBrain clientBrain, String thingID, String line) {
        this.clientBrain = clientBrain;
        this.thingID = thingID;
        this.line = line;
    }

    @Override
    public String getLine() {
        return line;
    }

    @Override
    public List<IChatTree> findChoice(String line) {
        JSONArray cmd;
        // A leading "!" is removed before conversion, so "!x" and "x" produce the same command.
        if (line.startsWith("!")) {
            cmd = lineToCmd(line.substring(1));
        } else {
            cmd = lineToCmd(line);
        }
        List<String> things = clientBrain.sendCommand(thingID, cmd, null);
        return makeChatTrees(things);
    }

    private List<IChatTree> makeChatTrees(List<String> things) {
        List<IChatTree> trees = new ArrayList<IChatTree>();
        for (String id: things) {
            Thing thing = clientBrain.getThing(id);
            if (shouldShow(thing)) {
                String line;
                if (showIDs) {
                    // For id t1, type Note and desc "hi" this gives "t1 (Note: hi)"; an empty desc
                    // drops the ": desc" part.
                    line = thing.id + " (" + thing.type + (thing.desc.isEmpty() ? "" : ": " + thing.desc) + ")";
                } else {
                    line = thing.type + (thing.desc.isEmpty() ? "" : ": " + thing.desc);
                }
                trees.add(new LowLevelChatTree(clientBrain, id, line));
            }
        }
        return trees;
    }

    private boolean shouldShow(Thing thing) {
        return !thing.type.equals("Done");
    }

    /**
     * Text starting with "[" is parsed as a JSON array literal; anything else is handed to the
     * JSON helper class.
     */
    private JSONArray lineToCmd(String line) {
        if (line.startsWith("[")) {
            return new JSONArray(line);
        } else {
            return new JSON(line);
        }
    }
}
