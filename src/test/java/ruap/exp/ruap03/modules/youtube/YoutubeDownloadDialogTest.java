package ruap.exp.ruap03.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import javazoom.jlgui.basicplayer.BasicPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import ruap.exp.ruap02.Ruap02;
import ruap.exp.youtube.YoutubeDownloader;
import snippets.TempHome;
import youtube.YoutubeServer;

/**
 * Against the YouTube stand-in (stubs/youtube), reached as www.youtube.com through an HTTP proxy
 * setting pointing at it; ffmpeg converts.
 */
public class YoutubeDownloadDialogTest {
  @ClassRule
  public static TempHome home = new TempHome();
  private static HttpServer server;

  @BeforeClass
  public static void startStandIn() throws Exception {
    server = YoutubeServer.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  @AfterClass
  public static void stopStandIn() {
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.stop(0);
  }

  private static AbstractButton button(Container container, String text) {
    for (Component c : container.getComponents()) {
      AbstractButton b = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) ? (AbstractButton) c
          : c instanceof Container ? button((Container) c, text) : null;
      if (b != null) return b;
    }
    return null;
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  /** Waits for the button to show up in the dialog, then clicks it. */
  private static void click(YoutubeDownloadDialog dialog, String text) throws Exception {
    waitFor(() -> button(dialog.getContentPane(), text) != null);
    SwingUtilities.invokeAndWait(() -> button(dialog.getContentPane(), text).doClick());
  }

  /** "Done" leaves the mp3 only. */
  @Test
  public void downloadedVideoBecomesAnMp3ThatPlays() throws Exception {
    Ruap02.startServer = false;
    Ruap02[] ruap = new Ruap02[1];
    YoutubeDownloadDialog[] dialog = new YoutubeDownloadDialog[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        ruap[0] = new Ruap02();
        ruap[0].init();
        ruap[0].ruaData.config.setRecentlyBrowsedDir(home.getRoot().getPath());
        dialog[0] = new YoutubeDownloadDialog(ruap[0]);
        dialog[0].tfURL.setText("http://www.youtube.com/watch?v=abc");
        dialog[0].tfURL.postActionEvent();
      });
      click(dialog[0], "Download");
      click(dialog[0], "Play song now!");
      waitFor(() -> ruap[0].getStatus() == BasicPlayer.PLAYING);
      assertEquals(new File(home.getRoot(), "Stand-in video abc.mp3").getPath(), ruap[0].getCurrentSong());
      click(dialog[0], "Done");
      assertEquals("[Stand-in video abc.mp3]", Arrays.toString(home.getRoot().list((d, name) -> !name.startsWith("."))));
    } finally {
      Ruap02.startServer = true;
      SwingUtilities.invokeAndWait(() -> {
        ruap[0].manualStop();
        ruap[0].dispose();
        dialog[0].dispose();
      });
    }
  }

  @Test
  public void pageTitleIsReadAsUtf8() throws Throwable {
    YoutubeDownloader downloader = new YoutubeDownloader();
    downloader.load("http://www.youtube.com/watch?v=Caf%C3%A9");
    assertEquals("Stand-in video Caf\u00e9", downloader.title);
  }
}
