/*
 * Client for a JSON group chat endpoint. say and snoop issue the same GET request, and say adds
 * the text as a URL-encoded parameter. Both parse the reply's "lines" array into ChatLine objects
 * in server order. The ServerConnection used for HTTP is created on the first request and then
 * reused. setNick sends a name parameter and discards the reply.
 */
package net.welvano.tb.tb12;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupChatConnection {
    private ServerConnection serverConnection;

    /**
     * Prints the current chat contents as "who: text" lines.
     */
    public static void main(String[] args) throws IOException {
        GroupChatConnection connection = new GroupChatConnection();
        List<ChatLine> chatLines = connection.snoop();
        for (ChatLine line : chatLines) {
            System.out.println(line.who + ": " + line.text);
        }
    }

    public List<ChatLine> say(String text) throws IOException {
        return callBackend(text);
    }

    public List<ChatLine> snoop() throws IOException {
        return callBackend(null);
    }

    private List<ChatLine> callBackend(String textToSay) throws IOException {
        String url = "http://chat.example:8080/tb-int/groupchat.json.php";
        if (textToSay != null) {
            // Encoded as UTF-8, so for example "a b" is sent as "a+b".
            url += "?text=" + URLEncoder.encode(textToSay, "UTF-8");
        }
        JSONObject json = loadJsonPage(url);
        JSONArray lines = json.getJSONArray("lines");
        List<ChatLine> chatLines = new ArrayList<ChatLine>();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            String who = line.getString("who");
            String text = line.getString("text");
            // org.json getters throw if any entry lacks who, text or an integer id, so one
            // malformed line fails the whole call.
            int id = line.getInt("id");
            chatLines.add(new ChatLine(who, text, id));
        }
        return chatLines;
    }

    private JSONObject loadJsonPage(String url) throws IOException {
        if (serverConnection == null)
            serverConnection = new ServerConnection();
        return serverConnection.loadJSONPage(new URL(url));
    }

    public void setNick(String nick) throws IOException {
        String url = "http://chat.example:8080/tb-int/groupchat.json.php?name=" + URLEncoder.encode(nick, "UTF-8");
        loadJsonPage(url);
    }
}
