/*
 * Builds a tiny fixed dialogue: after the greeting, "Hello computer" gets ":)", and a further ":)"
 * gets ":))))".
 */
package net.welvano.tb.tb16.chatbrains;

public class ATinyExampleChatTree extends ManualChatTree_old {

    public ATinyExampleChatTree(String helloMessage) {
        super(helloMessage);
        setRecursiveSimplifier(new WordsOnly());
        addChoice("Hello computer",
                new ManualChatTree_old(":)", new Id()).addChoice(":)", ":))))"));

    }
}
