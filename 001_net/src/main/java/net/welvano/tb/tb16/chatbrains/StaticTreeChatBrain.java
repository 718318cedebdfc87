/*
 * Chat brain that walks an IChatTree: "you begin" shows the root's line, and each shown line
 * carries a receiver matching the user's text against that node's choices.
 */
package net.welvano.tb.tb16.chatbrains;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

public class StaticTreeChatBrain extends ChatBrain {

    private IChatTree chatTree;

    public StaticTreeChatBrain(AbstractTextBrain brain, IChatTree chatTree) {
        super(brain);
        this.chatTree = chatTree;
        // TODO: Add way to specify a tree editor link.
    }

    public List<Thing> command(JSONArray cmd, CmdMeta meta) {
        String tag = tag(cmd);
        if (tag == "you begin") {
            return done(makeLine(chatTree));
        }
        return null;
    }

    private Thing makeLine(IChatTree chatTree) {
        final String line = chatTree.getLine();
        return newThing("Line", line, makeCommandReceiver(chatTree));
    }

    /**
     * For a line command with matches, replies with YourLine, one Line per matched subtree, each
     * with its own receiver, and the done markers. With no match it replies with YourLine and a
     * facade hole for this same receiver, so the next line is matched on the same node again.
     * Commands that are not lines give null.
     */
    private CommandReceiver makeCommandReceiver(final IChatTree chatTree) {
        return new CommandReceiver() {
            public List<Thing> command(JSONArray cmd, CmdMeta meta) {
                String line = parseLineCmd(cmd);
                if (line != null) {
                    Thing yourLine = newYourLine(line);
                    List<IChatTree> trees = chatTree.findChoice(line);
                    if (!trees.isEmpty()) {
                        List<Thing> things = new ArrayList<Thing>();
                        things.add(yourLine);
                        for (IChatTree tree: trees) {
                            things.add(makeLine(tree));
                        }
                        things.addAll(done());
                        return things;
                    } else {
                        return done(yourLine, newFacadeHole(this)); // a FacadeHole in a CommandReceiver means "leave this on the screen".
                    }
                }
                return null;
            }
        };
    }
}
