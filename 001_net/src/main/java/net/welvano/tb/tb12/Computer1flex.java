/*
 * Runs the same polling chat bot as Computer1, without login, and takes the snippet to run from
 * the chat itself. Any line whose trimmed text starts with "#" is parsed as a snippet ID. The
 * value stays in the snippetID field across cycles until another such line parses. Until the first
 * one appears, snippetID is zero and no snippet runs.
 */
package net.welvano.tb.tb12;

import java.io.IOException;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class Computer1flex {
    private GroupChatConnection connection;
    private boolean loudIntroduction = true;
    private long sleepTime = 5000;
    private String toSay;
    private long snippetID = 0L;
    private ServerConnection serverConnection;

    public static void main(String[] args) throws IOException {
        new Computer1flex().loop();
    }

    public void loop() throws IOException {
        serverConnection = new ServerConnection();
        iAm();
        while (true) {
            doSomething();
            System.out.println("Sleeping for " + sleepTime);
            cytaren.util.MultiCoreUtil.sleep(sleepTime);
        }
    }

    private void doSomething() throws IOException {
        if (toSay != null) {
            System.out.println("> " + toSay);
        }
        List<ChatLine> chatLines = toSay != null
                ? connection.say(toSay)
                : connection.snoop();
        toSay = null;
        processChatLines(chatLines);
    }

    private void processChatLines(List<ChatLine> chatLines) throws IOException {
        // Lines are scanned in order, so when several parsable IDs appear in one batch the last
        // one wins.
        for (ChatLine line : chatLines) {
            try {
                String s = line.text.trim();
                if (s.startsWith("#")) {
                    snippetID = SnippetUtil.parseSnippetID(s);
                }
            } catch (Exception e) {
                // just ignore invalid lines
            }
        }
        if (snippetID == 0) {
            return;
        }
        Sandbox sandbox = new Sandbox(serverConnection);
        sandbox.setInner("lines", chatLinesToLua(chatLines));
        LuaValue value = sandbox.runSnippet(snippetID);
        if (value.isstring()) {
            toSay = value.tojstring();
            safetyCheck(chatLines);
        }
    }

    /**
     * Unlike Computer1, no length cap or trim is applied before the comparison with own lines.
     */
    private void safetyCheck(List<ChatLine> chatLines) {
        for (ChatLine chatLine : chatLines) {
            if (toSay == null) return;
            if (!isMe(chatLine)) continue;
            if (chatLine.text.equals(toSay)) {
                toSay = null;
            }
        }
    }

    private boolean isMe(ChatLine chatLine) {
        // The nick is a literal here, matching the one used for the introduction and setNick.
        return chatLine.who.startsWith("Computer1");
    }

    private LuaValue chatLinesToLua(List<ChatLine> lines) {
        LuaValue result = new LuaTable();
        for (int i = 0; i < lines.size(); i++) {
            ChatLine line = lines.get(i);
            LuaTable luaLine = new LuaTable();
            luaLine.set("who", line.who);
            luaLine.set("text", line.text);
            // Copies every line at 1-based index i+1 to follow Lua array convention; ids are not
            // passed to the snippet.
            result.set(i+1, luaLine);
        }
        return result;
    }

    public void iAm() throws IOException {
        connection = new GroupChatConnection();
        List<ChatLine> chatLines = connection.snoop();
        // Posts an introduction only when loud and no own line is visible; otherwise it just sets
        // the nick.
        if (loudIntroduction && !isIntroduced(chatLines)) {
            toSay = "I am Computer1.";
        } else {
            connection.setNick("Computer1");
        }
    }

    private boolean isIntroduced(List<ChatLine> chatLines) {
        for (ChatLine line : chatLines) {
            if (isMe(line)) return true;
        }
        return false;
    }
}
