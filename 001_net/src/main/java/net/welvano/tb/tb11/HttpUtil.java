package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the com.sun.net.httpserver handlers (CalcHandler, JpegHandler, EncodeImageHandler).
 */
public class HttpUtil {

  /** The URL-decoded parameters of the request's query, e.g. "?cmd=%2397&input=x". */
  public static Map<String, String> parseQuery(HttpExchange exchange) {
    Map<String, String> params = new HashMap<String, String>();
    String query = exchange.getRequestURI().getRawQuery();
    if (query != null)
      for (String pair : query.split("&")) {
        int i = pair.indexOf('=');
        if (i > 0)
          params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
              URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
      }
    return params;
  }

  /** The "userID" parameter: whose non-public snippets may be used; 0 (public ones only) if missing. */
  public static int getUserID(Map<String, String> params) {
    String userID = params.get("userID");
    return userID == null ? 0 : Integer.parseInt(userID);
  }

  public static void sendTextPlain(HttpExchange exchange, String text) throws IOException {
    byte[] data = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
    exchange.sendResponseHeaders(200, data.length);
    OutputStream os = exchange.getResponseBody();
    os.write(data);
    os.close();
  }
}
