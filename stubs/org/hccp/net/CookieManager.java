// Stands in for org.hccp.net.CookieManager (a small cookie library not served by Maven Central), as
// net.welvano.tb.remote.ServerConnection uses it; hands on to java.net.CookieManager.
package org.hccp.net;

import java.io.IOException;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CookieManager {
  private final java.net.CookieManager cookies = new java.net.CookieManager();

  /** Keeps the cookies the server set in its answer on conn (call after the request was made). */
  public void storeCookies(URLConnection conn) throws IOException {
    cookies.put(URI.create(conn.getURL().toString()), conn.getHeaderFields());
  }

  /** Adds the kept cookies for conn's URL to its request (call before connecting). */
  public void setCookies(URLConnection conn) throws IOException {
    for (Map.Entry<String, List<String>> header : cookies.get(URI.create(conn.getURL().toString()), Collections.emptyMap()).entrySet())
      for (String value : header.getValue())
        conn.addRequestProperty(header.getKey(), value);
  }
}
