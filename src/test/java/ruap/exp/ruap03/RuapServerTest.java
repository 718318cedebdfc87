/*
 * Tests the control server of a player that runs as a separate child JVM. Each test starts
 * ruap.Main with a temporary user.home, connects to RuapServer.serverPort, and exchanges one
 * command line for one reply line. Two tests then end that conversation with "bye" and build a
 * second Ruap02 in this JVM that takes over the child. They check that the child process exits
 * once the second player stops or plays on its own. Teardown kills the child and closes the
 * socket, so the next test can bind the same port again.
 */
package ruap.exp.ruap03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

import ruap.db.ConfigDB;
import ruap.exp.ruap02.Ruap02;

import snippets.TempHome;

/**
 * A first player (ruap.Main) runs in its own process with its control server on port 50523.
 */
public class RuapServerTest {
  @ClassRule
  public static TempHome home = new TempHome();
  private Process first;
  private Socket socket;
  private PrintWriter out;
  private BufferedReader in;

  /** Starts the first player and connects to its server, as the first caller. */
  @Before
  public void startFirstPlayer() throws Exception {
    // Uses the java binary of the running JRE and the test class path, so the child runs the same
    // classes as the test.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    first = new ProcessBuilder(java, "-Duser.home=" + home.getRoot(), "-cp", System.getProperty("java.class.path"), "ruap.Main")
        .inheritIO().start();
    // Polls until the child's server accepts: up to 301 attempts 100 ms apart, about 30 s. The
    // exception from the last failed attempt is rethrown.
    for (int i = 0; socket == null; i++)
      try {
        socket = new Socket("localhost", RuapServer.serverPort);
      } catch (IOException e) {
        if (i == 300) throw e;
        Thread.sleep(100);
      }
    // Autoflush makes each println leave at once; without it ask would wait in readLine for a
    // reply to a command never sent.
    out = new PrintWriter(socket.getOutputStream(), true);
    in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
  }

  @After
  public void endFirstPlayer() throws Exception {
    first.destroy();
    // Waiting for the exit frees the server port before the next test starts a new child.
    first.waitFor();
    if (socket != null) socket.close();
  }

  private String ask(String command) throws Exception {
    out.println(command);
    return in.readLine();
  }

  @Test
  public void commandsAreAnsweredLineByLine() throws Exception {
    // A fresh child reports status -1.
    assertEquals("OK. -1", ask("getStatus")); // nothing opened yet
    assertEquals("OK. (:songPosition 0, :anotherTakeover false)", ask("regularUpdate"));
    assertEquals("OK", ask("pause"));
    assertEquals("??? foo", ask("foo"));
  }

  /** A second player that takes over the first; the first call ends before, so the takeover is the latest. */
  private Ruap02 takeOver() throws Exception {
    assertEquals("OK. Bye", ask("bye"));
    // The flag is lowered only around construction and restored in finally, so a failing init
    // cannot leave it false for later tests.
    Ruap02.startServer = false;
    Ruap02[] second = new Ruap02[1];
    try {
      // Construction, init and takeover run on the Swing event thread and have finished when
      // invokeAndWait returns; the one-element array carries the instance out of the lambda.
      SwingUtilities.invokeAndWait(() -> {
        second[0] = new Ruap02();
        second[0].init();
        second[0].takeOverExistingPlayer();
      });
    } finally {
      Ruap02.startServer = true;
    }
    return second[0];
  }

  @Test
  public void secondPlayerTakesOverAndTheFirstEndsWhenItLeaves() throws Exception {
    Ruap02[] second = {takeOver()};
    try {
      assertNotNull(second[0].remotePlayerCore);
      assertEquals(-1, second[0].remotePlayerCore.getStatus());
      // Stopping leaves takeover mode; the headless first player then shuts down, saving its window.
      SwingUtilities.invokeAndWait(() -> second[0].manualStop());
      // waitFor with a timeout is true only if the child exited within 10 s.
      assertTrue(first.waitFor(10, TimeUnit.SECONDS));
      assertNotNull(new ConfigDB().getMainWindowBounds());
    } finally {
      SwingUtilities.invokeAndWait(() -> second[0].dispose());
    }
  }

  @Test
  public void songPlayedAfterTakeoverPlaysHere() throws Exception {
    File song = home.newFile("song.mp3");
    // ffmpeg (needed on the PATH) writes a 1-second sine tone from its lavfi source into song.mp3,
    // overwriting with -y; exit code 0 is asserted.
    Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "sine=duration=1", song.getPath())
        .inheritIO().start();
    assertEquals(0, ffmpeg.waitFor());
    Ruap02 second = takeOver();
    try {
      assertNotNull(second.remotePlayerCore);
      SwingUtilities.invokeAndWait(() -> second.play(song));
      assertEquals(song.getAbsolutePath(), second.getCurrentSong());
      assertTrue(first.waitFor(10, TimeUnit.SECONDS)); // left alone, the headless first player ends
    } finally {
      SwingUtilities.invokeAndWait(() -> {
        second.manualStop();
        second.dispose();
      });
    }
  }
}
