// Stands in for the group chat server chat.example:8080 / chatserver.example:8080 (its pages
// /tb-int/groupchat.json*.php, as net.welvano.tb.tb12.GroupChatConnection and net.welvano.tb.tb23.UserChatClient
// call them), which isn't reachable here.
package chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import snippets.SnippetServer;

/**
 * The chat: numbered lines with who said them. A caller is known by its address; its name is
 * "guest@" and the address until it sets one with ?name= or by saying "I am NAME." Pages (all
 * answer JSON):
 * groupchat.json.php[?name=NAME][&text=LINE]: {"lines": [{"who", "text", "id"}, ...]} (the last 50,
 * after saying the line); groupchat.json.presences.php: {"presences": [{"name"}, ...]}, whoever
 * called in the last 30 s; groupchat.json.botsay.php?name=&line=: the bot says the line;
 * groupchat.json.botpresence.php?name=: the bot is present.
 * Usage: ChatServer [port [snippet folder]] (8080, stubs/snippets/store): the chat shares host and
 * port with the snippet server there, so that one is started too, with the chat pages added.
 */
public class ChatServer {
  static final long PRESENCE_MS = 30000;
  static final Pattern I_AM = Pattern.compile("(?i)i am (\\S+?)\\.?");
  private final List<JSONObject> lines = new ArrayList<>();
  private final Map<String, String> names = new HashMap<>(); // caller address -> name
  private final Map<String, Long> seen = new HashMap<>(); // name -> last call

  public static void addTo(HttpServer server) {
    ChatServer chat = new ChatServer();
    server.createContext("/tb-int/groupchat.json", exchange -> {
      byte[] json = chat.answer(exchange).toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, json.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(json);
      }
    });
  }

  private synchronized JSONObject answer(HttpExchange exchange) {
    Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
    String page = exchange.getRequestURI().getPath().substring("/tb-int/groupchat.json".length());
    long now = System.currentTimeMillis();
    if (page.equals(".botsay.php")) {
      say(params.get("name"), params.get("line"));
      seen.put(params.get("name"), now);
    } else if (page.equals(".botpresence.php")) {
      seen.put(params.get("name"), now);
    } else if (page.equals(".presences.php")) {
      JSONArray presences = new JSONArray();
      for (Map.Entry<String, Long> e : seen.entrySet())
        if (e.getValue() > now - PRESENCE_MS) presences.put(new JSONObject().put("name", e.getKey()));
      return new JSONObject().put("presences", presences);
    } else if (page.equals(".php")) {
      String address = exchange.getRemoteAddress().getAddress().getHostAddress();
      String text = params.get("text");
      Matcher iAm = I_AM.matcher(text == null ? "" : text.trim());
      if (params.containsKey("name")) names.put(address, params.get("name"));
      else if (iAm.matches()) names.put(address, iAm.group(1));
      String who = names.getOrDefault(address, "guest@" + address);
      seen.put(who, now);
      if (text != null) say(who, text);
      return new JSONObject().put("lines", new JSONArray(lines.subList(Math.max(0, lines.size() - 50), lines.size())));
    }
    return new JSONObject().put("ok", true);
  }

  private void say(String who, String text) {
    lines.add(new JSONObject().put("who", who).put("text", text).put("id", lines.size() + 1));
  }

  private static Map<String, String> params(String query) {
    Map<String, String> params = new HashMap<>();
    if (query != null)
      for (String pair : query.split("&"))
        if (pair.contains("="))
          params.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
              URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
    return params;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    File dir = new File(args.length > 1 ? args[1] : "stubs/snippets/store");
    addTo(SnippetServer.start(port, dir));
    System.out.println("Chat and snippet server stand-ins listening on port " + port + ", snippets in " + dir);
  }
}
