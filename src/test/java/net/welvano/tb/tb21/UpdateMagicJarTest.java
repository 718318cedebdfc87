/*
 * Serves a fixed byte array as magic.jar from a local HTTP server on port 8080, then runs
 * UpdateMagicJar in a child JVM that takes its host lookups from the stubs/hosts file and uses the
 * temporary folder as its working directory. After the child exits with 0, the file it saved must
 * equal the served bytes.
 */
package net.welvano.tb.tb21;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import cytaren.util.FileUtil;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateMagicJarTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /** Runs in its own process in a temp folder, as it saves magic.jar in the current directory. */
  @Test
  public void magicJarIsDownloadedIntoTheCurrentDirectory() throws Exception {
    byte[] jar = "the magic jar".getBytes();
    HttpServer server = HttpServer.create(new InetSocketAddress(8080), 0);
    server.createContext("/webstart/magic.jar", exchange -> {
      // The declared length is the exact byte count, so the client gets a fixed-length body.
      exchange.sendResponseHeaders(200, jar.length);
      exchange.getResponseBody().write(jar);
      exchange.close();
    });
    server.start();
    try {
      Process process = new ProcessBuilder("java", "-Djdk.net.hosts.file=" + new File("stubs/hosts").getAbsolutePath(),
          "-cp", System.getProperty("java.class.path"), UpdateMagicJar.class.getName()).directory(dir.getRoot()).inheritIO().start();
      assertEquals(0, process.waitFor());
    } finally {
      // Stopping in finally frees port 8080 even when the child fails.
      server.stop(0);
    }
    assertArrayEquals(jar, FileUtil.loadBinaryFile(new File(dir.getRoot(), "magic.jar")));
  }
}
