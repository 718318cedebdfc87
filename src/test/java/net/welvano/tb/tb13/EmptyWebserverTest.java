/*
 * Starts EmptyWebserver and fetches from its two ports. Port 1111 answers with snippet #83's page,
 * which echoes the request. Port 1112 serves handlers: calc, which runs the given snippet on the
 * input, and encodeimage, which must not fetch from loopback addresses.
 */
package net.welvano.tb.tb13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cytaren.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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
    // The query decodes to cmd=#17 and input=1+2+3+4, and the expected answer is "10".
    assertEquals("10", get("http://localhost:1112/calc?cmd=%2317&input=1%2B2%2B3%2B4"));
    // The image encoder fetches nothing from loopback or private addresses: the request gets no answer.
    try {
      get("http://localhost:1112/encodeimage?width=4&imageurl=http://127.0.0.1:" + standIn.port
          + "/tb/show-blobimage.php%3Fid%3D1000010");
      fail();
    } catch (IOException expected) {
    }
  }

  /**
   * Reads the whole body as a string and closes the stream even when reading fails.
   */
  private static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return StreamUtil.readFully(in);
    }
  }
}
