/*
 * Each test gets a fresh server process in a temp folder with keys/ and filestore/, plus two EC
 * key pairs of which only one is registered. A TBClient then talks to the server over a socket.
 * The tests cover chunked uploads, the refusal of shutdown, restart and core updates until the
 * client authenticates with the registered key, and the exit codes the server ends with.
 */
package net.welvano.tb.tb06;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cytaren.util.FileUtil;
import cytaren.util.StringUtil;

import java.io.File;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.socket.ServerException;

/** Runs TBServer as its own process (its commands end it with System.exit), Alice's public key in its keys/. */
public class TBServerTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();
  /**
   * Only alice's public key is written to keys/, so anything signed with mallory's key must be
   * refused.
   */
  private KeyPair alice, mallory;
  private Process server;
  private TBClient client;

  @Before
  public void startServer() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    alice = generator.generateKeyPair();
    mallory = generator.generateKeyPair();
    dir.newFolder("keys");
    dir.newFolder("filestore");
    FileUtil.saveTextFile(new File(dir.getRoot(), "keys/alice-public.txt"), StringUtil.bytesToHex(alice.getPublic().getEncoded()));
    // Passing java.class.path lets the child JVM load the same classes. Its output and errors both
    // go to server.log in the temp folder.
    server = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), TBServer.class.getName())
        .directory(dir.getRoot()).redirectOutput(dir.newFile("server.log")).redirectErrorStream(true).start();
    // Polls the port every 100 ms until a connection succeeds and rethrows the last failure after
    // 101 tries, about ten seconds.
    for (int i = 0; ; i++)
      try {
        new Socket("localhost", TBServer.serverPort).close();
        break;
      } catch (Exception e) {
        if (i == 100) throw e;
        Thread.sleep(100);
      }
    client = new TBClient("localhost");
  }

  @After
  public void stopServer() throws Exception {
    // destroy is followed by waitFor so the process is gone before the next test starts a server
    // on the same port.
    server.destroy();
    server.waitFor();
  }

  /** 25000 bytes go as storeFile plus two appendFile chunks. */
  @Test
  public void storedFileIsPutTogetherFromItsChunks() throws Exception {
    byte[] data = new byte[25000];
    new Random(1).nextBytes(data);
    File file = dir.newFile("upload.bin");
    FileUtil.saveBinaryFile(file, data);
    client.storeFile("stored.bin", file.getPath());
    assertArrayEquals(data, FileUtil.loadBinaryFile(new File(dir.getRoot(), "filestore/stored.bin")));
  }

  @Test
  public void shutdownNeedsAuthenticationByAlicesKey() throws Exception {
    client.shutdown();
    // The reply to the unauthenticated shutdown is read on its own and must be an error.
    expectError(client.socketHandler::expectOK);
    expectError(() -> client.auth("Alice", mallory.getPrivate().getEncoded()));
    client.auth("Alice", alice.getPrivate().getEncoded());
    client.shutdown();
    assertEquals(1, server.waitFor());
  }

  @Test
  public void restartNeedsAuthenticationToo() throws Exception {
    client.socketHandler.println("restart");
    expectError(client.socketHandler::expectOK);
    client.auth("Alice", alice.getPrivate().getEncoded());
    client.socketHandler.println("restart");
    assertEquals("exit code asking for a restart", 100, server.waitFor());
  }

  @Test
  public void updateCoreTakesOnlyAJarSignedByAlice() throws Exception {
    File jar = dir.newFile("tinybrain.jar");
    FileUtil.saveTextFile(jar, "new core");
    client.storeFile("tinybrain.jar", jar.getPath());
    expectError(() -> client.updateCore("tinybrain.jar", jar.getPath(), mallory.getPrivate().getEncoded()));
    client.updateCore("tinybrain.jar", jar.getPath(), alice.getPrivate().getEncoded());
    assertEquals("new core", FileUtil.loadTextFile(new File(dir.getRoot(), "tinybrain-new.jar")));
    // A timed waitFor returns false instead of failing, so exitValue throws if the server is still
    // running after 15 seconds.
    server.waitFor(15, TimeUnit.SECONDS);
    assertEquals("exit code asking for a restart", 100, server.exitValue());
  }

  interface Call {
    void run() throws Exception;
  }

  /**
   * Only a ServerException counts as a refusal. Any other exception escapes and fails the test.
   */
  private static void expectError(Call call) throws Exception {
    try {
      call.run();
      fail("server accepted it");
    } catch (ServerException e) {
      // refused
    }
  }
}
