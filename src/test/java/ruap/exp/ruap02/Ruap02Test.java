/*
 * Starts a real Ruap02 for each test under its own temporary user.home and drives it the way a
 * user does, typing into the command box and pressing the F key of an offered action. Tests then
 * poll the player's status, position and current song. The songs are sine tones made once with
 * ffmpeg into a folder shared by the class. The server start is switched off for the class, and
 * both that flag and user.home are restored afterwards. Tests cover real-time playback control,
 * browsing into a playlist, what a fresh RuaData reads back, and standard directories.
 */
package ruap.exp.ruap02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import javazoom.jlgui.basicplayer.BasicPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ruap.db.RuaData;

import snippets.Windows;

/**
 * The player driven through its command box as a user types in it. Audio goes to the stand-in
 * sound card (stubs/soundcard), which plays at the real rate; the songs are made with ffmpeg.
 */
public class Ruap02Test {
  @ClassRule
  public static TemporaryFolder music = new TemporaryFolder();
  @Rule
  public TemporaryFolder home = new TemporaryFolder();
  /**
   * The real user.home, saved before any test changes it.
   */
  private static String userHome;
  private static File longSong, shortSong;
  private Ruap02 ruap;
  private JTextField input;

  @BeforeClass
  public static void makeSongs() throws Exception {
    userHome = System.getProperty("user.home");
    // Set before any Ruap02 is made, so that no player in this class starts its server.
    Ruap02.startServer = false;
    longSong = mp3("long song.mp3", 5);
    shortSong = mp3("short.mp3", 2);
  }

  /**
   * Makes a stereo 44.1 kHz 128k mp3 of a 440 Hz tone lasting the given seconds; a non-zero ffmpeg
   * exit fails the test.
   */
  private static File mp3(String name, int seconds) throws Exception {
    File file = new File(music.getRoot(), name);
    Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
        "-ac", "2", "-ar", "44100", "-b:a", "128k", file.getPath()).inheritIO().start();
    assertEquals(0, ffmpeg.waitFor());
    return file;
  }

  /** Each test starts a player with its own empty data dir (under MemoryDir). */
  @Before
  public void startPlayer() throws Exception {
    // Changed before the player is built, so its data lands in this test's fresh folder.
    System.setProperty("user.home", home.getRoot().getPath());
    // The player is built and initialised on the event thread.
    SwingUtilities.invokeAndWait(() -> {
      ruap = new Ruap02();
      ruap.init();
    });
    // The first text field found depth-first in the command panel is used as the input box.
    input = findTextField(ruap.commandPanel.thePanel);
  }

  @After
  public void stopPlayer() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      ruap.manualStop();
      ruap.dispose();
    });
  }

  @AfterClass
  public static void restore() {
    System.setProperty("user.home", userHome);
    Ruap02.startServer = true;
  }

  /**
   * Depth-first: looks inside each container before its next sibling and returns the first
   * JTextField found, or null if there is none.
   */
  private static JTextField findTextField(Container container) {
    for (Component c : container.getComponents()) {
      JTextField field = c instanceof JTextField ? (JTextField) c : c instanceof Container ? findTextField((Container) c) : null;
      if (field != null) return field;
    }
    return null;
  }

  /** Types the text into the command box and runs the offered action whose text starts with action (null: the first). */
  private void cmd(String text, String action) throws Exception {
    SwingUtilities.invokeAndWait(() -> input.setText(text));
    choose(action);
  }

  private void cmd(String text) throws Exception {
    cmd(text, null);
  }

  /** Presses the F key of the action in the list shown. */
  private void choose(String action) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // Row 0 when action is null; otherwise the first row whose second column starts with action.
      int row = 0;
      while (action != null && !ruap.commandPanel.table.getValueAt(row, 1).toString().startsWith(action))
        row++;
      // Row n maps to F1+n, so the first row is F1 and the third is F3; the listener is called
      // directly instead of through key focus.
      ruap.commandPanel.functionKeyListener.keyPressed(new KeyEvent(input, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1 + row, KeyEvent.CHAR_UNDEFINED));
    });
  }

  /**
   * Polls every 50 ms up to 100 times, about 5 s, then asserts once more so that a condition never
   * met fails.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  @Test
  public void typedFilePlaysPausesResumesSeeksAndEndsInRealTime() throws Exception {
    cmd(longSong.getPath());
    // Also waits for the seeker to be enabled, because the seek below goes through it.
    waitFor(() -> ruap.getStatus() == BasicPlayer.PLAYING && ruap.seeker.isEnabled());
    assertEquals(longSong.getAbsolutePath(), ruap.getCurrentSong());
    cmd("pause");
    waitFor(() -> ruap.getStatus() == BasicPlayer.PAUSED);
    Thread.sleep(200); // progress reports made before the pause arrive
    // Two reads 300 ms apart must agree while the player is paused.
    int position = ruap.getSongPosition();
    Thread.sleep(300);
    assertEquals(position, ruap.getSongPosition());
    cmd("resume");
    waitFor(() -> ruap.getStatus() == BasicPlayer.PLAYING);

    cmd("vol 80");
    assertEquals(80, ruap.getVolume());
    // softer and louder each step by 10: 80 to 70, then back to 80.
    cmd("softer");
    assertEquals(70, ruap.getVolume());
    cmd("louder");
    assertEquals(80, ruap.getVolume());

    // Dragging the seeker to 3 s leaves 2 s of the 5 s song, which then take their real time.
    SwingUtilities.invokeAndWait(() -> {
      // The value is set between adjusting true and false, as dragging the knob does; the position
      // then reaches 3000 ms.
      ruap.seeker.setValueIsAdjusting(true);
      ruap.seeker.setValue(3000);
      ruap.seeker.setValueIsAdjusting(false);
    });
    long seeked = System.currentTimeMillis();
    waitFor(() -> ruap.getSongPosition() >= 3000);
    // An empty current song means the song has ended.
    waitFor(() -> ruap.getCurrentSong().isEmpty());
    long rest = System.currentTimeMillis() - seeked;
    // A 5 s song seeked to 3 s leaves 2000 ms, and the 1500 to 4000 ms bounds allow for timing
    // slack.
    assertTrue("rest took " + rest + " ms", rest > 1500 && rest < 4000);
    assertEquals(BasicPlayer.STOPPED, ruap.getStatus());
  }

  @Test
  public void browsedDirectoryBecomesThePlaylistAndTheStateIsKept() throws Exception {
    // Opens the music folder with the first action starting "Browse ", then the next choose runs
    // the add-all action from the listing shown.
    cmd(music.getRoot().getPath(), "Browse ");
    choose("Add all songs to playlist");
    // The two songs made in makeSongs.
    assertEquals(2, ruap.playlist.getLength());
    cmd("play");
    waitFor(() -> ruap.getStatus() == BasicPlayer.PLAYING);
    String first = ruap.getCurrentSong();
    cmd("next");
    waitFor(() -> !ruap.getCurrentSong().equals(first) && ruap.getStatus() == BasicPlayer.PLAYING);
    String second = ruap.getCurrentSong();
    assertNotEquals("", second);
    cmd("previous");
    waitFor(() -> ruap.getCurrentSong().equals(first));
    cmd("loop");
    // loop adds one row, so the two songs become three rows.
    assertEquals(3, ruap.playlist.getLength());
    cmd("stop");
    waitFor(() -> ruap.getStatus() == BasicPlayer.STOPPED && ruap.getCurrentSong().isEmpty());

    // What a restart reads back.
    RuaData data = new RuaData();
    assertEquals(music.getRoot().getPath(), data.config.getRecentlyBrowsedDir());
    // The recent files hold the two played songs once each, second before first.
    assertEquals(second + " " + first, String.join(" ", data.recentFiles.get()));
    assertTrue(data.ranking.get().containsKey("Play next song in playlist"));
    // A new PlaylistPanel reads back the stored playlist, loop row included.
    assertEquals(3, new PlaylistPanel(ruap, ruap.services).getLength());
  }

  @Test
  public void subdirectoryGoneMeanwhileIsBrowsedEmpty() throws Exception {
    // The subfolder exists when the music folder is listed and is deleted before it is browsed.
    File gone = music.newFolder("gone");
    cmd(music.getRoot().getPath(), "Browse ");
    assertTrue(gone.delete());
    choose("Browse ");
    SwingUtilities.invokeAndWait(() -> {
      assertEquals(2, ruap.commandPanel.table.getRowCount()); // Up, Reload
      assertEquals("Reload this directory", ruap.commandPanel.table.getValueAt(1, 1).toString());
    });
  }

  @Test
  public void typedFolderIsSavedListedAndDroppedAsStandardDir() throws Exception {
    String dir = music.getRoot().getPath();
    // A typed folder path offers this action, and the saved list is read through a fresh RuaData.
    cmd(dir, "Save as standard directory");
    assertEquals("[" + dir + "]", new RuaData().standardDirs.getStandardDirs().toString());
    cmd("standard dirs");
    SwingUtilities.invokeAndWait(() -> {
      // The standard dirs view shows a JList whose first item is the saved directory, and Back
      // leaves that view.
      assertEquals(dir, Windows.find(ruap.getContentPane(), JList.class).get(0).getModel().getElementAt(0));
      Windows.button(ruap.getContentPane(), "Back").doClick();
    });
    // Typing the same path now offers the drop action, after which the stored list is empty.
    cmd(dir, "Drop standard directory");
    assertEquals("[]", new RuaData().standardDirs.getStandardDirs().toString());
  }
}
