/*
 * Wraps three JSON endpoints of a group-chat server behind one shared ServerConnection. They read
 * the present users, post a line as a bot, and announce a bot's presence.
 */
package net.welvano.tb.tb23;

import cytaren.util.StringUtil;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import net.welvano.tb.remote.ServerConnection;

import org.json.JSONArray;

public class UserChatClient {
    ServerConnection serverConnection = new ServerConnection();
    
    public Set<String> getUserList() throws IOException {
        String url = "http://chatserver.example:8080/tb-int/groupchat.json.presences.php";
        JSONArray jsonPresences = serverConnection.loadJSONPage(url).getJSONArray("presences");
        // The TreeSet drops duplicate names and keeps them sorted. The generator's contains() diff
        // runs on this set.
        Set<String> users = new TreeSet<String>();
        for (int i = 0; i < jsonPresences.length(); i++) {
            users.add(jsonPresences.getJSONObject(i).getString("name"));
        }
        return users;
    }

    public void botSay(String name, String line) throws IOException {
        // Both parameters are URL-encoded so that spaces or ampersands cannot break the query
        // string. The JSON reply is ignored.
        String url = "http://chatserver.example:8080/tb-int/groupchat.json.botsay.php?name=" + StringUtil.urlEncode(name) + "&line=" + StringUtil.urlEncode(line);
        serverConnection.loadJSONPage(url);
    }

    public void botPresence(String name) throws IOException {
        String url = "http://chatserver.example:8080/tb-int/groupchat.json.botpresence.php?name=" + StringUtil.urlEncode(name);
        // The reply is discarded. Only a failure surfaces to the caller, as an exception.
        serverConnection.loadJSONPage(url);
    }
}
