/*
 * Drives a ServerList behind a DialogServer on a free port over a real socket, where the client
 * sends text commands one line at a time and reads one reply line each. Only the obj:socket URL is
 * accepted and listed.
 */
package prophecy.t.t06;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

import prophecy.common.socket.Contacter;
import prophecy.common.socket.DialogServer;
import prophecy.common.socket.SocketHandler;

public class ServerListTest {

  @Test
  public void addsSocketURLsOnlyAndListsThem() throws Exception {
    ServerList serverList = new ServerList();
    DialogServer server = new DialogServer(new ServerSocket(0), serverList);
    server.start();
    try {
      SocketHandler client = new Contacter(server.getURL()).call();
      client.println("addServer :url obj:socket[4000]");
      assertEquals("OK, server added", client.readLine());
      client.println("addServer :url http://x");
      // An http URL is refused, and the error echoes the URL in parentheses.
      assertEquals("Error. \"Bad URL\"(http://x)", client.readLine());
      client.println("list");
      assertEquals("(obj:socket[4000])", client.readLine());
      assertEquals(1, serverList.getServers().size());
      client.close();
    } finally {
      server.stop();
    }
  }
}
