/*
 * Connects to the local brain, prints the conversation id its start object returns, and
 * disconnects.
 */
package net.welvano.tb.tb15;

public class GetConversationID {
    public static void main(String[] args) {
        BrainClient c = LocalBrain.connect("GetConversationID");
        Answers a = c.sendCmd_block("#start", "conversation id");
        System.out.println("Conversation ID: "+a.getString());
        c.disconnect();
    }
}
