// Stands in for the snippet server snippets.example:8080 (its pages /tb-int/*.php and /tb/show-blobimage.php, as
// net.welvano.tb.remote.ServerConnection calls them), which isn't reachable here.
package snippets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cytaren.util.FileUtil;
import cytaren.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Keeps the snippets in a folder, three files per snippet: ID.json (title, type, public "1"/"0", author,
 * comment, blobtype), ID.txt (the text) and, if it has a blob, ID.blobtype (e.g. 1000010.png). Snippets are
 * put in by add_snippet.php or by writing these files. Who may log in: users.txt there, "name password" a line.
 * Answers are JSON with string values (get.php: {"text"}, with full=1 also id, title, type, public;
 * allsnippets.php: {"ID": {"id", "title", "type"}} of the snippets the caller may read), or plain text.
 * Usage: SnippetServer [port [folder]] (8080, stubs/snippets/store). Requests that come through an HTTP
 * proxy setting (absolute URL in the request line) are answered the same way.
 */
public class SnippetServer {
  static final String COOKIE = "PHPSESSID";
  private final File dir;
  /** session ID -> user name */
  private final Map<String, String> sessions = new HashMap<>();

  public SnippetServer(File dir) {
    this.dir = dir;
    dir.mkdirs();
  }

  public static HttpServer start(int port, File dir) throws IOException {
    SnippetServer snippets = new SnippetServer(dir);
    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", exchange -> {
      try {
        snippets.handle(exchange);
      } catch (RuntimeException e) {
        send(exchange, 500, "Error: " + e);
      }
    });
    server.start();
    return server;
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    Map<String, String> params = params(exchange);
    String user = sessions.get(sessionID(exchange));
    String page = exchange.getRequestURI().getPath();
    long id = params.containsKey("id") ? Long.parseLong(params.get("id")) : 0;
    JSONObject meta = id == 0 ? null : meta(id);
    if (page.equals("/tb-int/login.php")) {
      if (!params.get("p").equals(users().get(params.get("u")))) {
        send(exchange, 200, "Wrong user name or password");
        return;
      }
      String session = UUID.randomUUID().toString();
      sessions.put(session, params.get("u"));
      exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
      send(exchange, 200, "ok");
    } else if (page.equals("/tb-int/logged-in.php")) {
      send(exchange, 200, user == null ? "Not logged in" : "Logged in as " + user);
    } else if (page.equals("/tb-int/get.php") && readable(meta, user)) {
      JSONObject json = new JSONObject().put("text", text(id));
      if ("1".equals(params.get("full")))
        json.put("id", "" + id).put("title", meta.getString("title")).put("type", meta.getString("type"))
            .put("public", meta.getString("public"));
      send(exchange, 200, json.toString());
    } else if (page.equals("/tb-int/allsnippets.php")) {
      JSONObject all = new JSONObject();
      for (String name : dir.list())
        if (name.matches("[0-9]+\\.json")) {
          String snippetID = name.substring(0, name.length() - 5);
          JSONObject m = meta(Long.parseLong(snippetID));
          if (readable(m, user))
            all.put(snippetID, new JSONObject().put("id", snippetID).put("title", m.getString("title"))
                .put("type", m.getString("type")));
        }
      send(exchange, 200, all.toString());
    } else if (page.equals("/tb-int/add_snippet.php")) {
      if (user == null) {
        send(exchange, 403, "Not logged in");
        return;
      }
      id = nextID("1".equals(params.get("high")));
      meta = new JSONObject().put("title", params.get("name")).put("type", params.get("type"))
          .put("public", params.get("public")).put("author", user).put("comment", params.get("comment"));
      if (params.containsKey("blob")) {
        meta.put("blobtype", params.get("blobtype"));
        FileUtil.saveBinaryFile(new File(dir, id + "." + params.get("blobtype")),
            Base64.getMimeDecoder().decode(params.get("blob")));
      }
      FileUtil.saveTextFile(new File(dir, id + ".txt"), params.get("text"));
      FileUtil.saveTextFile(new File(dir, id + ".json"), meta.toString(2));
      send(exchange, 200, "" + id);
    } else if (page.equals("/tb-int/update_snippet_text.php")) {
      if (meta == null || user == null || !user.equals(meta.optString("author"))) {
        send(exchange, 403, "Not your snippet");
        return;
      }
      FileUtil.saveTextFile(new File(dir, id + ".txt"), params.get("text"));
      send(exchange, 200, "ok");
    } else if (page.equals("/tb/show-blobimage.php") && readable(meta, user) && meta.has("blobtype")) {
      exchange.getResponseHeaders().set("Content-Type", "image/" + meta.getString("blobtype"));
      send(exchange, 200, FileUtil.loadBinaryFile(new File(dir, id + "." + meta.getString("blobtype"))));
    } else
      send(exchange, 404, "Not found or not public");
  }

  private JSONObject meta(long id) throws IOException {
    String json = FileUtil.loadTextFile(new File(dir, id + ".json"));
    return json == null ? null : new JSONObject(json);
  }

  private String text(long id) throws IOException {
    return FileUtil.loadTextFile(new File(dir, id + ".txt"), "");
  }

  private static boolean readable(JSONObject meta, String user) {
    return meta != null && (meta.getString("public").equals("1") || meta.optString("author").equals(user));
  }

  /** High IDs (uploads like screenshots and logs) start at 1000000, the others below. */
  private long nextID(boolean high) {
    long max = high ? 999999 : 0;
    for (String name : dir.list())
      if (name.matches("[0-9]+\\.json")) {
        long id = Long.parseLong(name.substring(0, name.length() - 5));
        if ((id >= 1000000) == high)
          max = Math.max(max, id);
      }
    return max + 1;
  }

  private Map<String, String> users() throws IOException {
    Map<String, String> users = new HashMap<>();
    for (String line : FileUtil.loadTextFile(new File(dir, "users.txt"), "").split("\n")) {
      String[] nameAndPassword = line.trim().split(" +");
      if (nameAndPassword.length == 2)
        users.put(nameAndPassword[0], nameAndPassword[1]);
    }
    return users;
  }

  private static String sessionID(HttpExchange exchange) {
    for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
      for (String cookie : header.split("; *"))
        if (cookie.startsWith(COOKIE + "="))
          return cookie.substring(COOKIE.length() + 1);
    return null;
  }

  /** The query's and the form body's parameters. */
  private static Map<String, String> params(HttpExchange exchange) throws IOException {
    Map<String, String> params = new HashMap<>();
    String query = exchange.getRequestURI().getRawQuery();
    String body = StreamUtil.readFully(exchange.getRequestBody());
    for (String pair : ((query == null ? "" : query) + "&" + body).split("&"))
      if (pair.contains("="))
        params.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
    return params;
  }

  static void send(HttpExchange exchange, int code, String text) throws IOException {
    send(exchange, code, text.getBytes(StandardCharsets.UTF_8));
  }

  static void send(HttpExchange exchange, int code, byte[] data) throws IOException {
    exchange.sendResponseHeaders(code, data.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(data);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    File dir = new File(args.length > 1 ? args[1] : "stubs/snippets/store");
    start(port, dir);
    System.out.println("Snippet server stand-in listening on port " + port + ", snippets in " + dir);
  }
}
