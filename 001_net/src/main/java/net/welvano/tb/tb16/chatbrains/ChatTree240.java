/*
 * Answers user lines from a table loaded as JSON from a snippet through the server connection.
 * Each row holds a simplifier name, an expected simplified value, a reply and, optionally, a power
 * mode; rows are scanned in order and the first whose simplified line equals the expected value
 * wins. With a fourth field the reply is a snippet ID that is run in a Lua sandbox, and the
 * script's result becomes the reply. Replies are wrapped in SubChatTree, which matches against
 * this same table, so the whole conversation uses one flat set of rows.
 */
package net.welvano.tb.tb16.chatbrains;

import cytaren.util.Lizt;
import cytaren.util.ObjectUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.ma01.PowerConnections;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;
import net.welvano.tb.tb15.StandardBrainData;

import org.json.JSONArray;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

/**
 * For documentation see the snippet that defines the chat tree.
 */
public class ChatTree240 implements IChatTree {
    private String helloMessage;
    /**
     * Stays null when loading or parsing failed; findChoice then always returns an empty list.
     */
    private JSONArray json;
    private StandardBrainData data;
    private ServerConnection serverConnection;

    public ChatTree240(String helloMessage, StandardBrainData data) {
        this(helloMessage, data, 240);
    }

    public ChatTree240(String helloMessage, StandardBrainData data, long snippetID) {
        // TODO: clean this up:
        this.helloMessage = helloMessage;
        this.data = data;
        try {
            serverConnection = data.getServerConnection();
            boolean preferCachedOld = serverConnection.isPreferCached();
            serverConnection.setPreferCached(false); // use the online version
            String snippet;
            try {
                snippet = serverConnection.loadSnippet(snippetID); // this is in JSON format, that's why we get a String and not a Map<>
            } finally {
                serverConnection.setPreferCached(preferCachedOld);
            }
            json = new JSONArray(snippet);
        } catch (Exception e) {
            // On any failure the exception text replaces the hello line, so the user sees it in
            // place of a greeting, and json is left null.
            e.printStackTrace();
            this.helloMessage = e.toString(); // TODO: do something reasonable here (throw?)
        }
    }

    public String getLine() {
        return helloMessage;
    }

    /**
     * Each simplifier runs at most once per call: the first row naming it computes and caches the
     * result, and later rows reuse it. For rows [words,hi,A] and [words,hello,B] the line is
     * simplified once and compared twice. No match gives an empty list.
     */
    public List<IChatTree> findChoice(String line) {
        if (json != null) {
            Map<String, String> simplifications = new HashMap<>();
            for (int i = 0; i < json.length(); ++i) {
                JSONArray row = json.getJSONArray(i);
                assert row.length() >= 3 && row.length() <= 4;
                String simplifier = row.getString(0);
                String result = row.getString(1);
                String simplified = simplifications.get(simplifier);
                if (simplified == null) {
                    simplifications.put(simplifier, simplified = simplify(simplifier, line));
                }
                if (ObjectUtil.equals(simplified, result)) {
                    String target = row.getString(2);
                    // A four-element row treats the target as a snippet ID run with the user's
                    // line in the mode from element 3; any exception from exec leaves findChoice.
                    if (row.length() == 4) {
                        target = exec(target, line, row.getString(3));
                    }
                    return Lizt.of(new SubChatTree(target));
                }
            }
        }
        return Lizt.of();
    }

    /**
     * "exec" runs without power connections, "power/safe" enables them unconditionally, and
     * "power" enables them only when the brain data allows power commands, throwing otherwise; any
     * other mode throws. The Lua result is turned into a string by LuaUtil.
     */
    public String exec(String snippetID, String line, String powerMode) {
        boolean enablePower = false;
        if (powerMode.equals("power")) {
            if (!data.allowPowerCommands) {
                throw new RuntimeException("Power commands not allowed here");
            }
            enablePower = true;
        } else if (powerMode.equals("power/safe")) {
            enablePower = true;
        } else if (!powerMode.equals("exec")) {
            throw new RuntimeException("Unknown power mode: " + powerMode);
        }
        Runner runner = new Runner(snippetID, line, serverConnection);
        // Must happen before doIt so the script sees the wrapped fromSystem and can request
        // askUser.
        augmentFromSystem(runner);
        if (enablePower) {
            PowerConnections powerConnections = new PowerConnections();
            powerConnections.enable(runner.getSandbox());
        }
        LuaValue result;
        try {
            result = runner.doIt();
        } catch (IOException e) {
            // The IOException is rethrown unchecked so exec declares no checked exceptions.
            throw new RuntimeException(e);
        }
        return LuaUtil.luaToString(result, false);
    }

    /**
     * Lua function that adds its argument, as a string, to the user's question list and returns
     * nil.
     */
    private class askUser extends OneArgFunction {
        public LuaValue call(LuaValue a) {
            String question = a.tojstring();
            data.questionsForUser.addQuestion(question);
            return NIL;
        }
    }

    /**
     * Wraps the sandbox's previous fromSystem: asking for "askUser" installs the askUser function
     * in the sandbox's outer scope and returns nil, while any other name is passed to the captured
     * old function.
     */
    private class fromSystem extends OneArgFunction {
        private final Sandbox sandbox;
        private final LuaValue oldFromSystem;

        fromSystem(Sandbox sandbox) {
            this.sandbox = sandbox;
            // Read in the constructor, before augmentFromSystem replaces the entry, so delegation
            // reaches the previous function and not this wrapper.
            this.oldFromSystem = sandbox.get("fromSystem");
        }

        public LuaValue call(LuaValue a) {
            String functionName = a.tojstring();
            switch (functionName) {
                case "askUser":
                    sandbox.setOuter(functionName, new askUser());
                    return NIL;
                default:
                    return oldFromSystem.call(a);
            }
        }
    }

    private void augmentFromSystem(Runner runner) {
        runner.getSandbox().setOuter("fromSystem", new fromSystem(runner.getSandbox()));
    }

    /**
     * Maps a row's simplifier name to a transformation; "firstWord", for example, cuts at the
     * first space and then applies WordsOnly, so "hi there" is reduced from "hi". Unknown names
     * are reported on stderr and the line is returned as is.
     */
    private String simplify(String simplifier, String line) {
        if (simplifier.equals("words")) {
            return new WordsOnly().simplify(line);
        } else if (simplifier.equals("trim")) {
            return line.trim();
        } else if (simplifier.equals("wordsBeforeColon")) {
            return new WordsOnly().simplify(new BeforeColon().simplify(line));
        } else if (simplifier.equals("firstWord")) {
            return new WordsOnly().simplify(new BeforeSpace().simplify(line));
        } else if (simplifier.equals("id")) {
            return line;
        } else {
            System.err.println("Unknown simplifier name: " + simplifier);
            return line;
        }
    }

    /**
     * The "SubChatTree" is just like ChatTree240, but it doesn't reload and re-parse the snippet in the constructor,
     * but just directly uses the Json of the ChatTree240 it is a part of.
     */
    class SubChatTree implements IChatTree {
        String line;

        SubChatTree(String line) {
            this.line = line;
        }

        public String getLine() {
            return line;
        }

        /**
         * Uses the outer table, so a reply's follow-ups are matched against all rows, not a
         * subtree.
         */
        public List<IChatTree> findChoice(String line) {
            return ChatTree240.this.findChoice(line);
        }
    }
}
