package net.welvano.tb.tb12;

/** A line of the group chat: who said it, the text and its number there. */
public class ChatLine {
    public final String who;
    public final String text;
    public final int id;

    public ChatLine(String who, String text, int id) {
        this.who = who;
        this.text = text;
        this.id = id;
    }
}
