// Stands in for the checkip.dyndns.com web service (asked by prophecy.t.t02.DynDNSCheckIP), which isn't reachable here.
package checkip;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Answers every GET with the caller's own address, as the page is laid out there (all on one line):
 * <code>&lt;html&gt;...&lt;body&gt;Current IP Address: 127.0.0.1&lt;/body&gt;&lt;/html&gt;</code>.
 * Usage: CheckIPServer [port] (default 80). Requests that come through an HTTP proxy setting
 * (absolute URL in the request line) are answered the same way.
 */
public class CheckIPServer {

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", exchange -> {
      String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
      byte[] page = ("<html><head><title>Current IP Check</title></head><body>Current IP Address: " + ip
          + "</body></html>\r\n").getBytes("US-ASCII");
      exchange.getResponseHeaders().set("Content-Type", "text/html");
      exchange.sendResponseHeaders(200, page.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(page);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
    start(port);
    System.out.println("checkip stand-in listening on port " + port);
  }
}
