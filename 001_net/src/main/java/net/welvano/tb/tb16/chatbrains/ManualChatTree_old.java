/*
 * Hand-built chat tree: each node holds a computer line and a map from simplified user lines to
 * child nodes. Keys are simplified when added and lookups simplify the incoming line the same way,
 * using the node's simplifier, or lower-casing when none is set.
 */
package net.welvano.tb.tb16.chatbrains;

import cytaren.util.Lizt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb16.LineSimplifier;

public class ManualChatTree_old implements IChatTree {
    String line;
    /**
     * Keys are stored simplified, so adding a second line that simplifies to the same key replaces
     * the earlier child.
     */
    Map<String,IChatTree> choices = new HashMap<String,IChatTree>();
    LineSimplifier recursiveSimplifier = null;

    public ManualChatTree_old(String line) {
        this.line = line;
    }

    public ManualChatTree_old(String line, LineSimplifier recursiveSimplifier) {
        this.line = line;
        this.recursiveSimplifier = recursiveSimplifier;
    }

    public ManualChatTree_old addChoice(String userLine, IChatTree chatTree) {
        choices.put(simplifyLine(userLine), chatTree);
        return this;
    }

    private String simplifyLine(String line) {
        return getSimplifier().simplify(line);
    }

    private LineSimplifier getSimplifier() {
        return recursiveSimplifier != null ? recursiveSimplifier : new ToLowerCase();
    }

    public List<IChatTree> findChoice(String line) {
        IChatTree tree = choices.get(simplifyLine(line));
        // Returns at most one child; no match gives an empty list.
        return tree != null ? Lizt.of(tree) : new Lizt<IChatTree>();
    }

    @Override
    public String getLine() {
        return line;
    }

    public ManualChatTree_old addChoice(String line, String computerLine) {
        // this is just a shortcut and makes using the recursively simplifier mechanism easier.
        ManualChatTree_old subTree = new ManualChatTree_old(computerLine);
        subTree.setRecursiveSimplifier(recursiveSimplifier);
        return addChoice(line, subTree);
    }

    /**
     * Passes the simplifier down only to ManualChatTree_old children that have none, stopping at
     * children with their own. Existing keys are not re-simplified, so choices added before this
     * call keep their old form.
     */
    public void setRecursiveSimplifier(LineSimplifier simplifier) {
        recursiveSimplifier = simplifier;
        for (IChatTree chatTree: choices.values()) {
            if (chatTree instanceof ManualChatTree_old) {
                ((ManualChatTree_old) chatTree).setRecursiveSimplifierIfUnset(simplifier);
            }
        }
    }

    private void setRecursiveSimplifierIfUnset(LineSimplifier simplifier) {
        if (recursiveSimplifier == null) {
            setRecursiveSimplifier(simplifier);
        }
    }
}
