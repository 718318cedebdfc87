package ruap.exp.ruap03.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import javazoom.jlgui.basicplayer.BasicPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import ruap.exp.ruap02.Ruap02;
import ruap.exp.youtube.YoutubeDownloader;
import snippets.TempHome;
import snippets.Windows;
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
    // Port 0 binds a free port, which is then read back from the bound address for the proxy
    // setting.
    server = YoutubeServer.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  @AfterClass
  public static void stopStandIn() {
    // Cleared so later test classes in the same JVM don't route HTTP to a stopped server.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.stop(0);
  }

  /**
   * Depth-first search returning the first button in component order whose text matches. It
   * returns null instead of failing, so waitFor can poll it.
   */
  private static AbstractButton button(Container container, String text) {
    for (Component c : container.getComponents()) {
      AbstractButton b = c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) ? (AbstractButton) c
          : c instanceof Container ? button((Container) c, text) : null;
      if (b != null) return b;
    }
    return null;
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // At most 200 checks 50 ms apart, about 10 s; the final assert turns a timeout into a failure.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  /** Waits for the button to show up in the dialog, then clicks it. */
  private static void click(YoutubeDownloadDialog dialog, String text) throws Exception {
    waitFor(() -> button(dialog.getContentPane(), text) != null);
    // The button is looked up again on the event thread, where the component tree may have changed
    // since the wait.
    SwingUtilities.invokeAndWait(() -> button(dialog.getContentPane(), text).doClick());
  }

  private Ruap02 ruap;
  private YoutubeDownloadDialog dialog;

  /** Opens the dialog of a player on the stand-in's video abc, offered to be saved in the temp home. */
  private void open() throws Exception {
    Ruap02.startServer = false;
    try {
      SwingUtilities.invokeAndWait(() -> {
        ruap = new Ruap02();
        ruap.init();
        // Points the player's recently browsed folder at the temporary home; the first test
        // expects the mp3 to land there.
        ruap.ruaData.config.setRecentlyBrowsedDir(home.getRoot().getPath());
        dialog = new YoutubeDownloadDialog(ruap);
        dialog.tfURL.setText("http://www.youtube.com/watch?v=abc");
        dialog.tfURL.postActionEvent();
      });
    } finally {
      Ruap02.startServer = true;
    }
    waitFor(() -> button(dialog.getContentPane(), "Download") != null);
  }

  @After
  public void close() throws Exception {
    // ruap stays null when open() was never reached, as in the UTF-8 test.
    if (ruap != null)
      SwingUtilities.invokeAndWait(() -> {
        ruap.manualStop();
        ruap.dispose();
        // WINDOW_CLOSING is dispatched first so the dialog's closing listeners run; dispose alone
        // does not send that event.
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        dialog.dispose();
      });
  }

  /** "Done" leaves the mp3 only. */
  @Test
  public void downloadedVideoBecomesAnMp3ThatPlays() throws Exception {
    open();
    click(dialog, "Download");
    click(dialog, "Play song now!");
    waitFor(() -> ruap.getStatus() == BasicPlayer.PLAYING);
    assertEquals(new File(home.getRoot(), "Stand-in video abc.mp3").getPath(), ruap.getCurrentSong());
    click(dialog, "Done");
    // Only names not starting with "." are compared, and exactly the mp3 must remain.
    assertEquals("[Stand-in video abc.mp3]", Arrays.toString(home.getRoot().list((d, name) -> !name.startsWith("."))));
  }

  /** A file name without a folder goes to the working directory; there the download is stopped at once. */
  @Test
  public void downloadToABareFileNameStartsAndStops() throws Exception {
    open();
    SwingUtilities.invokeAndWait(() -> {
      // Takes the second text field found depth-first.
      Windows.find(dialog.getContentPane(), JTextField.class).get(1).setText("song.mp3");
      button(dialog.getContentPane(), "Download").doClick();
      // Everything runs in one event-thread task, so the button states are read before any other
      // Swing event can change them.
      assertTrue(button(dialog.getContentPane(), "Stop download").isEnabled());
      button(dialog.getContentPane(), "Stop download").doClick();
      assertTrue(button(dialog.getContentPane(), "Download").isEnabled());
    });
  }

  /** The first download ends only after the second has started (the event thread is held meanwhile). */
  @Test
  public void downloadStartedAgainAfterStopCanBeStopped() throws Exception {
    open();
    AbstractButton download = button(dialog.getContentPane(), "Download");
    AbstractButton stop = button(dialog.getContentPane(), "Stop download");
    SwingUtilities.invokeAndWait(() -> {
      download.doClick();
      stop.doClick();
      // Holds the event thread for one second while the first download finishes in the background,
      // so its end is handled only after the second download has begun.
      LockSupport.parkNanos(1000000000L); // the first download ends
      download.doClick();
      // invokeLater queues the second stop behind the current task; it runs once the event thread
      // is released.
      SwingUtilities.invokeLater(stop::doClick);
    });
    waitFor(() -> download.isEnabled());
  }

  @Test
  public void downloadFailedOnTheNetworkCanBeTriedAgain() throws Exception {
    open();
    int closedPort;
    // Binding port 0 and closing at once gives a port that is very likely closed, so requests
    // through the proxy fail.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    System.setProperty("http.proxyPort", String.valueOf(closedPort));
    try {
      click(dialog, "Download");
      waitFor(() -> button(dialog.getContentPane(), "Download").isEnabled());
    } finally {
      // Restored in finally so later tests reach the server again even if this one fails.
      System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
    assertFalse(button(dialog.getContentPane(), "Stop download").isEnabled());
  }

  @Test
  public void pageTitleIsReadAsUtf8() throws Throwable {
    YoutubeDownloader downloader = new YoutubeDownloader();
    // %C3%A9 is é in UTF-8 percent-encoding; the expected title holds é, so reading the page in
    // another charset would fail.
    downloader.load("http://www.youtube.com/watch?v=Caf%C3%A9");
    assertEquals("Stand-in video Caf\u00e9", downloader.title);
  }
}
