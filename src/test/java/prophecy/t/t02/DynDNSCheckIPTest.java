package prophecy.t.t02;

import static org.junit.Assert.assertEquals;

import checkip.CheckIPServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class DynDNSCheckIPTest {

  /** The checkip stand-in on a free port, reached as an HTTP proxy (no hosts file, no port 80 needed). */
  @Test
  public void getIPReadsTheCallersAddressOffTheCheckIPPage() throws Exception {
    HttpServer server = CheckIPServer.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    try {
      assertEquals("127.0.0.1", DynDNSCheckIP.getIP());
    } finally {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.stop(0);
    }
  }
}
