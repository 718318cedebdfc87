package snippets;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * For tests: the snippet stand-in on a free port, on a copy of stubs/snippets/store with the user "tester"
 * (password "secret"), set as the HTTP proxy so that snippets.example:8080 reaches it; and a fresh home
 * directory (user.home) whose "passwords" file holds tester's password.
 */
public class StandIn extends ExternalResource {
  public File dir, home;
  public int port;
  private HttpServer server;
  private String realHome;

  @Override
  protected void before() throws Exception {
    dir = Files.createTempDirectory("snippets").toFile();
    for (File f : new File("stubs/snippets/store").listFiles())
      Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
    Files.writeString(new File(dir, "users.txt").toPath(), "tester secret\n");
    home = Files.createTempDirectory("home").toFile();
    Files.writeString(new File(home, "passwords").toPath(), "((tester, secret))\n");
    realHome = System.setProperty("user.home", home.getPath());
    server = SnippetServer.start(0, dir);
    port = server.getAddress().getPort();
    proxy(port);
  }

  /** Sends the HTTP requests to the given port of this machine (e.g. a closed one, to be offline). */
  public void proxy(int port) {
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
  }

  /** The snippet's text as the stand-in keeps it. */
  public String text(long id) throws Exception {
    return Files.readString(new File(dir, id + ".txt").toPath());
  }

  @Override
  protected void after() {
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    System.setProperty("user.home", realHome);
    server.stop(0);
  }
}
