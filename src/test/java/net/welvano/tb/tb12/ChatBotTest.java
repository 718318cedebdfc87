/*
 * Starts a snippet server with a chat endpoint on port 8080, launches Computer1 in a separate JVM
 * with its own home, and talks to it through HTTP requests to the chat. The test first waits for
 * the bot's greeting, then posts a line and waits for the reply. The bot process and the server
 * are stopped in finally whatever the outcome.
 */
package net.welvano.tb.tb12;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import chat.ChatServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import snippets.SnippetServer;

/** Computer1, started as a user would, answers a line said in the chat (stand-in) with its snippet #66. */
public class ChatBotTest {
  @Rule
  public TemporaryFolder home = new TemporaryFolder();

  /** Says the line from 127.0.0.2 (the stand-in knows callers by address), answers the chat's lines. */
  private static String chat(String query) throws Exception {
    try (Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), 8080, InetAddress.getByName("127.0.0.2"), 0)) {
      OutputStream out = socket.getOutputStream();
      out.write(("GET /tb-int/groupchat.json.php" + query + " HTTP/1.0\r\nHost: chat.example\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      InputStream in = socket.getInputStream();
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static boolean waitFor(String text) throws Exception {
    // Polls up to 60 times and sleeps 500 ms after each miss, so text has about 30 seconds to
    // appear before false is returned.
    for (int i = 0; i < 60; i++, Thread.sleep(500))
      if (chat("").contains(text)) return true;
    return false;
  }

  @Test
  public void computer1AnswersALine() throws Exception {
    HttpServer server = SnippetServer.start(8080, new File("stubs/snippets/store"));
    ChatServer.addTo(server);
    Files.writeString(new File(home.getRoot(), "passwords").toPath(), "((botuser, none))\n");
    // The child JVM reuses this test's class path, resolves host names through stubs/hosts via
    // jdk.net.hosts.file, and finds the passwords file in the temporary home. Its merged output
    // goes to bot.log.
    Process bot = new ProcessBuilder("java", "-Djdk.net.hosts.file=" + new File("stubs/hosts").getAbsolutePath(), "-Duser.home=" + home.getRoot(),
        "-cp", System.getProperty("java.class.path"), Computer1.class.getName()).redirectErrorStream(true).redirectOutput(new File(home.getRoot(), "bot.log")).start();
    try {
      assertTrue(waitFor("\"I am Computer1.\""));
      // The query posts a line under a name. %3F decodes to the question mark that appears in the
      // awaited reply.
      chat("?name=jane&text=how+are+you%3F");
      assertTrue(waitFor("\"Hello jane, you said: how are you?\""));
    } finally {
      bot.destroy();
      bot.waitFor();
      server.stop(0);
    }
  }
}
