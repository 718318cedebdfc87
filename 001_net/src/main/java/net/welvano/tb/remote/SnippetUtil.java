package net.welvano.tb.remote;

import cytaren.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class SnippetUtil {

  /** "#123" or "123". */
  public static boolean isSnippetID(String s) {
    return s.matches("#?[0-9]+");
  }

  /** Parses "#123" as well as "123". */
  public static long parseSnippetID(String snippetID) {
    return Long.parseLong(snippetID.startsWith("#") ? snippetID.substring(1) : snippetID);
  }

  /** Reads the whole answer of conn (a connection to url) as UTF-8 text. */
  public static String loadPage(URLConnection conn, URL url) throws IOException {
    InputStream in = conn.getInputStream();
    try {
      return StreamUtil.readFully(in);
    } finally {
      in.close();
    }
  }

  /** Turns the answer of get.php?full=1 into a Snippet. */
  public static Snippet jsonToSnippet(JSONObject json) {
    return new Snippet(json.getString("title"), json.getString("text"), json.getInt("type"));
  }
}
