package net.welvano.tb.tb21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;

import snippets.TempHome;

/** Each writes into a home folder made for it (user.home). AssignWindowsKey needs xbindkeys installed and a display. */
public class AutostartTest {
  @Rule
  public TempHome home = new TempHome();

  @Test
  public void autostartRunsTheTrayIconScript() throws Exception {
    new PutTBInAutostart().doIt();
    String entry = FileUtil.loadTextFile(new File(home.getRoot(), ".config/autostart/tinybrain.desktop"));
    File script = new File(home.getRoot(), ".tinybrain/autostart.sh");
    assertTrue(entry, entry.contains("Exec=/bin/bash " + script.getPath() + "\n"));
    assertTrue(FileUtil.loadTextFile(script).contains("net.welvano.tb.tb16.TinyBrainTrayIcon"));
  }

  @Test
  public void windowsKeyRunsTheCommand() throws Exception {
    new AssignWindowsKey().assignWindowsKeyTo("\"echo hi\"");
    assertEquals("# This file was created by TinyBrain\n\n\"echo hi\"\n    c:133\n",
        FileUtil.loadTextFile(new File(home.getRoot(), ".xbindkeysrc")));
    assertTrue(new File(home.getRoot(), ".config/autostart/xbindkeys.desktop").isFile());
  }

  @Test
  public void environmentIsOKWithAMagicJar() throws Exception {
    CheckEnvironment checker = new CheckEnvironment();
    checker.checkIt();
    assertTrue(checker.makeReport().contains("NOT OK: magic.jar"));
    try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(new File(home.getRoot(), ".tinybrain/magic.jar")))) {
      jar.putNextEntry(new ZipEntry("version"));
      jar.write("1.2\n".getBytes());
    }
    checker.checkIt();
    assertEquals("1.2", checker.magicJar.version);
    assertTrue(checker.makeReport(), checker.makeReport().endsWith("Environment is OK\n"));
  }
}
