/*
 * Checks the tb21 setup programs against a home folder made fresh for each test: every test runs a
 * program, then reads the files it should have written under home.getRoot(). The Windows case runs
 * PutTBInAutostart in a child JVM with os.name and APPDATA overridden, so this JVM keeps its own
 * settings. The xbindkeys case compares the running xbindkeys process ids before and after.
 * CheckEnvironment is checked twice around writing a magic.jar, so its report depends on that call
 * order.
 */
package net.welvano.tb.tb21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;

import snippets.TempHome;

/** Each writes into a home folder made for it (user.home). AssignWindowsKey needs xbindkeys installed and a display. */
public class AutostartTest {
  /**
   * All expected paths below are built from home.getRoot(), so the programs must resolve their
   * files against that same folder.
   */
  @Rule
  public TempHome home = new TempHome();

  @Test
  public void autostartRunsTheTrayIconScript() throws Exception {
    new PutTBInAutostart().doIt();
    String entry = FileUtil.loadTextFile(new File(home.getRoot(), ".config/autostart/tinybrain.desktop"));
    File script = new File(home.getRoot(), ".tinybrain/autostart.sh");
    // The entry text doubles as the failure message, so a mismatch prints the whole desktop file;
    // the Exec line must end right after the script path.
    assertTrue(entry, entry.contains("Exec=/bin/bash " + script.getPath() + "\n"));
    assertTrue(FileUtil.loadTextFile(script).contains("net.welvano.tb.tb16.TinyBrainTrayIcon"));
  }

  /** On Windows, main writes the batch file into the Startup folder (there already) before it exits. */
  @Test
  public void windowsAutostartIsWrittenBeforeExit() throws Exception {
    // A child JVM lets os.name and APPDATA be overridden for PutTBInAutostart alone, and lets main
    // end its process without ending the test run.
    ProcessBuilder pb = new ProcessBuilder("java", "-Dos.name=Windows 10", "-cp", System.getProperty("java.class.path"),
        PutTBInAutostart.class.getName());
    pb.environment().put("APPDATA", home.getRoot().getPath());
    // On Linux the backslashes are ordinary name characters, so the parent is a single folder
    // whose name contains them, and mkdir creates it in one step.
    File bat = new File(home.getRoot(), "Microsoft\\Windows\\Start Menu\\Programs\\Startup/TinyBrain.bat");
    bat.getParentFile().mkdir();
    assertEquals(0, pb.inheritIO().start().waitFor());
    assertTrue(FileUtil.loadTextFile(bat).contains("javaws \"http://project.example:8080/webstart/webstart.jnlp\""));
  }

  /** Ends the xbindkeys it started, by process id, so that no later run finds one running. */
  @Test
  public void windowsKeyRunsTheCommand() throws Exception {
    // Snapshot of xbindkeys already running, so the cleanup ends only the processes this test
    // started.
    Set<Long> running = xbindkeys();
    try {
      new AssignWindowsKey().assignWindowsKeyTo("\"echo hi\"");
      // The whole file is compared, so the header, the blank line and the indented key line must
      // match exactly.
      assertEquals("# This file was created by TinyBrain\n\n\"echo hi\"\n    c:133\n",
          FileUtil.loadTextFile(new File(home.getRoot(), ".xbindkeysrc")));
      assertTrue(new File(home.getRoot(), ".config/autostart/xbindkeys.desktop").isFile());
    } finally {
      for (long pid : xbindkeys())
        if (!running.contains(pid)) ProcessHandle.of(pid).ifPresent(p -> { p.destroy(); p.onExit().join(); });
    }
  }

  /**
   * Matches processes by the end of their executable path; a process whose command is not
   * available yields an empty string and is left out.
   */
  private static Set<Long> xbindkeys() {
    return ProcessHandle.allProcesses().filter(p -> p.info().command().orElse("").endsWith("/xbindkeys"))
        .map(ProcessHandle::pid).collect(Collectors.toSet());
  }

  @Test
  public void environmentIsOKWithAMagicJar() throws Exception {
    CheckEnvironment checker = new CheckEnvironment();
    checker.checkIt();
    // The first check runs before the jar exists, so the report must flag it.
    assertTrue(checker.makeReport().contains("NOT OK: magic.jar"));
    // The jar only needs a version entry; try-with-resources closes the zip so it is complete
    // before the second check reads 1.2 without the trailing newline.
    try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(new File(home.getRoot(), ".tinybrain/magic.jar")))) {
      jar.putNextEntry(new ZipEntry("version"));
      jar.write("1.2\n".getBytes());
    }
    // Reusing the same checker shows that checkIt recomputes its state rather than keeping the
    // first result.
    checker.checkIt();
    assertEquals("1.2", checker.magicJar.version);
    assertTrue(checker.makeReport(), checker.makeReport().endsWith("Environment is OK\n"));
  }
}
