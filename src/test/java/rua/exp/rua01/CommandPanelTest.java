/*
 * Builds one CommandPanel for all tests, with a play module and a control module wired to a fresh
 * RuaData and a proxy control. Each test types input through offered and reads the offered actions
 * back as shortcut=text strings. Ranking entries and recent files written to the shared RuaData
 * change what later calls offer.
 */
package rua.exp.rua01;

import static org.junit.Assert.assertEquals;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.TransferHandler;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import rua.exp.rua01.miscmodules.ControlModule;
import rua.exp.rua01.playmodule.PlayModule;

import ruap.db.RuaData;

import snippets.TempHome;

public class CommandPanelTest {
  /** A temp home keeps the player's data files (under MemoryDir) off the real one. */
  @ClassRule
  public static TempHome home = new TempHome();
  /**
   * Static, so the panel and data built once in makePanel are shared by every test, and entries a
   * test adds to ruaData stay unless it drops them.
   */
  private static CommandPanel panel;
  private static RuaData ruaData;

  @BeforeClass
  public static void makePanel() {
    ruaData = new RuaData();
    // The command box asks its control only for the data.
    RuapControl control = (RuapControl) Proxy.newProxyInstance(RuapControl.class.getClassLoader(),
        new Class[] {RuapControl.class}, (proxy, method, args) -> method.getName().equals("getRuaData") ? ruaData : null);
    List<RuaModule> modules = new ArrayList<RuaModule>();
    // Each module gets the same data and control before the panel receives the list.
    for (RuaModule module : new RuaModule[] {new PlayModule(), new ControlModule()}) {
      module.setRuaData(ruaData);
      module.setControl(control);
      modules.add(module);
    }
    panel = new CommandPanel(false, control, new Services());
    panel.setModules(modules);
    panel.init();
  }

  /**
   * Sets the input text and reads getActions right away, so setting the text alone must bring the
   * offered actions up to date.
   */
  private static List<String> offered(String input) {
    panel.inputComponent.setText(input);
    List<String> texts = new ArrayList<String>();
    for (Action action : panel.getActions())
      texts.add(action.getShortcut() + "=" + action.getText());
    return texts;
  }

  @Test
  public void commandsMatchByPrefixAndRecentlyRunOnesComeFirst() {
    assertEquals("[pause=Pause, play=Play the playlist, previous=Play previous song in playlist]", offered("p").toString());
    // Leading blanks and an argument after the command still match vol, and the shortcut shows the
    // accepted range.
    assertEquals("[vol [0-140]=Set volume]", offered("  vol 80").toString());
    // Ranking values are timestamps. Pause at 13:00 is later and sorts first, then previous at
    // 12:00, and play, with no ranking, comes after both.
    ruaData.ranking.setRanking("Play previous song in playlist", "20110602-120000-0000");
    ruaData.ranking.setRanking("Pause", "20110602-130000-0000");
    assertEquals("[pause=Pause, previous=Play previous song in playlist, play=Play the playlist]", offered("p").toString());
  }

  @Test
  public void onlyAnExistingFileOffersToBePlayed() throws Exception {
    File song = home.newFile("Some Song.mp3");
    assertEquals("[=Play " + song.getPath() + "]", offered(song.getPath()).toString());
    // A path to a file that does not exist offers nothing.
    assertEquals("[]", offered(song.getPath() + ".gone").toString());
    // Recent files are found by a part of their path, in any case.
    ruaData.recentFiles.addFile(song.getPath());
    // "some song" matches the recent file Some Song.mp3 despite the different case.
    assertEquals("[=Play " + song.getPath() + "]", offered("some song").toString());
    // Dropped again so that the shared data does not carry it into the other tests.
    ruaData.recentFiles.dropFile(song.getPath());
  }

  /** The table's copy (Ctrl+C), with no drag before it, exports the selected action's file. */
  @Test
  public void copyExportsTheSelectedFile() throws Exception {
    File song = home.newFile("Copied Song.mp3");
    offered(song.getPath());
    Clipboard clipboard = new Clipboard("test");
    // Exported directly, so the handler sees no drag before the copy; the action for this file is
    // the one offered just before.
    panel.table.getTransferHandler().exportToClipboard(panel.table, clipboard, TransferHandler.COPY);
    assertEquals(Arrays.asList(song), clipboard.getData(DataFlavor.javaFileListFlavor));
  }
}
