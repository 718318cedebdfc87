/*
 * Tests snippet access against the StandIn. It parses snippet IDs with or without a leading #,
 * runs DebugCmd and reads the JSON object on its last output line, and loads a snippet while the
 * server cannot be reached.
 */
package net.welvano.tb.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;
import snippets.Stdout;

public class ServerConnectionTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void snippetIDsAreReadWithOrWithoutHash() {
    assertEquals(123, SnippetUtil.parseSnippetID("#123"));
    assertEquals(123, SnippetUtil.parseSnippetID("123"));
    assertTrue(SnippetUtil.isSnippetID("#123"));
    assertFalse(SnippetUtil.isSnippetID("#reverse"));
  }

  @Test
  public void debugCmdRunsSnippet97() throws Exception {
    String out = Stdout.of(() -> DebugCmd.main(new String[0]));
    String[] lines = out.trim().split("\n");
    JSONObject deb = new JSONObject(lines[lines.length - 1]);
    assertEquals("\"Hello world!\"", deb.getString("result"));
    assertTrue(deb.getString("output").contains("Hello from snippet #97\n"));
  }

  @Test
  public void offlineTheDiskCacheIsUsedOnlyWithFallback() throws Exception {
    // Loading #42 once while online is what lets the fallback find it later without the server.
    new ServerConnection().loadSnippet(42);
    // Binding port 0 picks a free port, and closing it at once leaves a port where nothing
    // listens, so the proxy points at a dead address.
    try (ServerSocket closed = new ServerSocket(0)) {
      standIn.proxy(closed.getLocalPort());
    }
    try {
      ServerConnection withFallback = new ServerConnection();
      withFallback.setFallbackToCache(true);
      assertEquals(standIn.text(42), withFallback.loadSnippet("#42"));
      try {
        new ServerConnection().loadSnippet(42);
        fail();
      } catch (IOException expected) {
      }
    } finally {
      // Restored in finally so later tests reach the StandIn again.
      standIn.proxy(standIn.port);
    }
  }
}
