/*
 * Tests PlaylistPanel under a temporary home. It covers loading an m3u, GOTO lines that steer
 * selectNextSong, loop and unloop, and saving back as Cp1252 with CRLF and absolute paths. It also
 * checks that a new panel recovers the stored list and that a real mouse drag reorders rows. Song
 * names in the list resolve against the list's own directory.
 */
package ruap.exp.ruap02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;

import rua.exp.rua01.Services;

import snippets.TempHome;
import snippets.Windows;

public class PlaylistPanelTest {
  /** The playlist is kept under MemoryDir, so a temp home keeps the test off the real one. */
  @ClassRule
  public static TempHome home = new TempHome();

  /**
   * Expected path of a song that the m3u files name relative to the home directory.
   */
  private static File song(String name) {
    return new File(home.getRoot(), name);
  }

  @Test
  public void gotoSkipsStopEndsAndTheM3URoundTripKeepsBoth() throws Exception {
    File m3u = home.newFile("list.m3u");
    // Song paths in a .m3u are relative to its directory.
    Files.write(m3u.toPath(), "a.mp3\r\n# GOTO 4\r\nb.mp3\r\nc.mp3\r\n# GOTO -1\r\nd.mp3\r\n".getBytes("Cp1252"));
    PlaylistPanel playlist = new PlaylistPanel(null, new Services());
    playlist.loadPlaylist(m3u);

    // Rows, 1-based: a, GOTO 4, b, c, GOTO -1, d. The jump target 4 is c.mp3, and GOTO -1 is the
    // stop.
    playlist.selectNextSong();
    assertEquals(song("a.mp3"), playlist.getCurrentSong());
    playlist.selectNextSong(); // GOTO 4 skips b
    assertEquals(song("c.mp3"), playlist.getCurrentSong());
    playlist.selectNextSong(); // STOP
    assertNull(playlist.getCurrentSong());
    // After a stop, the next call starts over at a.mp3; d.mp3 past the stop is not reached here.
    playlist.selectNextSong();
    assertEquals(song("a.mp3"), playlist.getCurrentSong());

    // "loop" puts GOTO 1 right after the song, "unloop" takes it away again.
    playlist.loop(0, 1);
    // With GOTO 1 right after a, the song after a is a again.
    playlist.selectNextSong();
    assertEquals(song("a.mp3"), playlist.getCurrentSong());
    playlist.unloop(0, 1);
    // Back to the six rows loaded, so the loop line is gone.
    assertEquals(6, playlist.getLength());

    File saved = home.newFile("saved.m3u");
    // Saving writes absolute paths instead of the relative names loaded, and keeps the GOTO lines
    // as written.
    playlist.savePlaylist(saved);
    String dir = home.getRoot().getPath() + File.separator;
    assertEquals(dir + "a.mp3\r\n# GOTO 4\r\n" + dir + "b.mp3\r\n" + dir + "c.mp3\r\n# GOTO -1\r\n" + dir + "d.mp3\r\n",
        new String(Files.readAllBytes(saved.toPath()), "Cp1252"));

    // The playlist and its cursor are stored at once, so a new panel (after a restart) shows them.
    PlaylistPanel again = new PlaylistPanel(null, new Services());
    // again is built from stored state alone, with no loadPlaylist, and its cursor is still on
    // a.mp3 from the last selectNextSong.
    assertEquals(6, again.getLength());
    assertEquals(song("a.mp3"), again.getCurrentSong());
  }

  @Test
  public void draggedRowsKeepTheirOrder() throws Exception {
    File m3u = home.newFile("abcd.m3u");
    Files.write(m3u.toPath(), "a.mp3\r\nb.mp3\r\nc.mp3\r\nd.mp3\r\n".getBytes("Cp1252"));
    PlaylistPanel playlist = new PlaylistPanel(null, new Services());
    playlist.loadPlaylist(m3u);
    JFrame frame = new JFrame();
    JTable table = Windows.find(playlist, JTable.class).get(0);
    Point[] rows = new Point[4];
    SwingUtilities.invokeAndWait(() -> {
      frame.add(playlist);
      frame.setBounds(0, 0, 400, 300);
      frame.setVisible(true);
    });
    // Robot moves the real mouse, so this test needs a display with the frame on screen.
    Robot robot = new Robot();
    // Waits until the frame is shown and laid out before cell positions are read.
    robot.waitForIdle();
    SwingUtilities.invokeAndWait(() -> {
      table.setRowSelectionInterval(0, 1);
      for (int i = 0; i < 4; i++) {
        // A point 20 px right of and 5 px below column 2's top-left corner, turned into screen
        // coordinates for the Robot.
        rows[i] = table.getCellRect(i, 2, false).getLocation();
        rows[i].translate(20, 5);
        SwingUtilities.convertPointToScreen(rows[i], table);
      }
    });
    // a and b dragged onto d
    robot.mouseMove(rows[0].x, rows[0].y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    // Moves down in 2 px steps with short delays so that the table sees a drag gesture, ending on
    // row d.
    for (int y = rows[0].y; y <= rows[3].y; y += 2) {
      robot.mouseMove(rows[0].x, y);
      robot.delay(10);
    }
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
    SwingUtilities.invokeAndWait(frame::dispose);
    // Saving is how the new order is read back: c, a, b, d, so the dragged rows keep their order
    // and go before d.
    playlist.savePlaylist(m3u);
    String dir = home.getRoot().getPath() + File.separator;
    assertEquals(dir + "c.mp3\r\n" + dir + "a.mp3\r\n" + dir + "b.mp3\r\n" + dir + "d.mp3\r\n",
        new String(Files.readAllBytes(m3u.toPath()), "Cp1252"));
  }
}
