/*
 * Runs a polling chat bot. After logging in and checking whether it has already appeared in the
 * chat, it loops: it either posts its pending line or just polls, hands the returned lines as a
 * Lua table to a snippet run in a fresh Sandbox, and keeps any string result as the next line to
 * say. Each cycle sleeps sleepTime milliseconds. The toSay field carries the reply from one
 * iteration to the next, and safetyCheck trims it and drops it when an own line with the same text
 * is already visible.
 */
package net.welvano.tb.tb12;

import java.io.IOException;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class Computer1 {
    private GroupChatConnection connection;
    private boolean loudIntroduction = true;
    private int lastID;
    private long sleepTime = 5000;
    private String toSay;
    /**
     * Snippet run on each batch of lines; zero disables processing entirely.
     */
    private long snippetID = 66L;
    private String nick = "Computer1";
    private ServerConnection serverConnection;
    /**
     * Character limit for a reply; longer results are cut to this length before trimming.
     */
    private int maxLineLength = 1024;

    public static void main(String[] args) throws IOException {
        new Computer1().loop();
    }

    public void loop() throws IOException {
        serverConnection = new ServerConnection();
        System.out.println("Login: " + serverConnection.quickLogin("botuser"));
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
        // Posting and polling both return the current chat lines, so one backend call per cycle
        // serves both purposes.
        List<ChatLine> chatLines = toSay != null
                ? connection.say(toSay)
                : connection.snoop();
        // Cleared right after the call so each reply is sent once; processChatLines may set a new
        // one.
        toSay = null;
        processChatLines(chatLines);
    }

    private void processChatLines(List<ChatLine> chatLines) throws IOException {
        if (snippetID == 0) {
            return;
        }
        Sandbox sandbox = new Sandbox(serverConnection);
        sandbox.setInner("lines", chatLinesToLua(chatLines));
        LuaValue value = sandbox.runSnippet(snippetID);
        // Nil, numeric or table results leave toSay null, so the next cycle only polls.
        if (value.isstring()) {
            toSay = value.tojstring();
            safetyCheck(chatLines);
        }
    }

    private void safetyCheck(List<ChatLine> chatLines) {
        if (toSay.length() > maxLineLength) {
            toSay = toSay.substring(0, maxLineLength);
        }
        toSay = toSay.trim();
        for (ChatLine chatLine : chatLines) {
            // Stops scanning once a match has cleared the reply.
            if (toSay == null) return;
            if (!isMe(chatLine)) continue;
            // Example: if the snippet returns " hi " and an own line already reads "hi", the
            // trimmed reply matches and nothing is posted.
            if (chatLine.text.equals(toSay)) {
                toSay = null;
            }
        }
    }

    private boolean isMe(ChatLine chatLine) {
        // Prefix match, so any sender whose name begins with nick counts as this bot.
        return chatLine.who.startsWith(nick);
    }

    private LuaValue chatLinesToLua(List<ChatLine> lines) {
        LuaValue result = new LuaTable();
        int outCount = 0;
        for (int i = 0; i < lines.size(); i++) {
            ChatLine line = lines.get(i);
            if (!lineIsForMe(line)) continue;
            LuaTable luaLine = new LuaTable();
            luaLine.set("who", line.who);
            luaLine.set("text", line.text);
            luaLine.set("id", line.id);
            // A separate counter keeps the Lua array dense and 1-based even when lineIsForMe skips
            // lines.
            outCount++;
            result.set(outCount, luaLine);
        }
        return result;
    }

    private boolean lineIsForMe(ChatLine line) {
        return true;
    }

    public void iAm() throws IOException {
        connection = new GroupChatConnection();
        List<ChatLine> chatLines = connection.snoop();
        // Introduces itself with a posted line only if no own line is visible yet; otherwise it
        // just sets the nick on the server.
        if (loudIntroduction && !isIntroduced(chatLines)) {
            toSay = "I am " + nick + ".";
        } else {
            connection.setNick(nick);
        }
    }

    private boolean isIntroduced(List<ChatLine> chatLines) {
        for (ChatLine line : chatLines) {
            if (isMe(line)) return true;
        }
        return false;
    }
}
