package net.welvano.tb.tb16.chatbrains;

import java.util.List;

/**
 * A node of a conversation: the computer's line, and the nodes the user's answer leads to.
 */
public interface IChatTree {
    public String getLine();

    /** The nodes the user's line leads to; empty if it matches no choice. */
    public List<IChatTree> findChoice(String line);
}
