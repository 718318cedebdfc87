package ruap.exp.ruap02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;

import rua.exp.rua01.Services;

import snippets.TempHome;

public class PlaylistPanelTest {
  /** The playlist is kept under MemoryDir, so a temp home keeps the test off the real one. */
  @ClassRule
  public static TempHome home = new TempHome();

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

    playlist.selectNextSong();
    assertEquals(song("a.mp3"), playlist.getCurrentSong());
    playlist.selectNextSong(); // GOTO 4 skips b
    assertEquals(song("c.mp3"), playlist.getCurrentSong());
    playlist.selectNextSong(); // STOP
    assertNull(playlist.getCurrentSong());
    playlist.selectNextSong();
    assertEquals(song("a.mp3"), playlist.getCurrentSong());

    // "loop" puts GOTO 1 right after the song, "unloop" takes it away again.
    playlist.loop(0, 1);
    playlist.selectNextSong();
    assertEquals(song("a.mp3"), playlist.getCurrentSong());
    playlist.unloop(0, 1);
    assertEquals(6, playlist.getLength());

    File saved = home.newFile("saved.m3u");
    playlist.savePlaylist(saved);
    String dir = home.getRoot().getPath() + File.separator;
    assertEquals(dir + "a.mp3\r\n# GOTO 4\r\n" + dir + "b.mp3\r\n" + dir + "c.mp3\r\n# GOTO -1\r\n" + dir + "d.mp3\r\n",
        new String(Files.readAllBytes(saved.toPath()), "Cp1252"));

    // The playlist and its cursor are stored at once, so a new panel (after a restart) shows them.
    PlaylistPanel again = new PlaylistPanel(null, new Services());
    assertEquals(6, again.getLength());
    assertEquals(song("a.mp3"), again.getCurrentSong());
  }
}
