package net.welvano.tb.tb13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import cytaren.util.StreamUtil;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;

public class EmptyWebserverTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void answersWithSnippet83sPageAndServesTheHandlers() throws Exception {
    EmptyWebserver.main(new String[0]);
    String page = get("http://localhost:1111/hello");
    assertTrue(page, page.contains("Hello from snippet #83") && page.contains("You asked for GET /hello"));
    assertEquals("10", get("http://localhost:1112/calc?cmd=%2317&input=1%2B2%2B3%2B4"));
    // The image encoder fetches only from addresses that are not loopback or private: this machine's other one.
    String address = null;
    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
      for (InetAddress a : Collections.list(ni.getInetAddresses()))
        if (a.getAddress().length == 4 && !a.isLoopbackAddress() && !a.isSiteLocalAddress() && !a.isLinkLocalAddress())
          address = a.getHostAddress();
    assumeTrue(address != null);
    String lua = get("http://localhost:1112/encodeimage?width=4&imageurl=http://" + address + ":" + standIn.port
        + "/tb/show-blobimage.php%3Fid%3D1000010");
    assertTrue(lua, lua.startsWith("width = 4\nheight = 3\npixels = {16777215,"));
  }

  private static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return StreamUtil.readFully(in);
    }
  }
}
