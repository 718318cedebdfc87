package net.welvano.tb.tb11;

import cytaren.util.Errors;
import cytaren.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Restarts the program when its code (the jar or class folder it runs from) has changed on disk
 * since it started. Run it at quiet moments: BrainServer runs it whenever a client connection
 * closes. The new process gets this process's command line.
 */
public class AutoRestart implements Runnable {
  private final long startTime = System.currentTimeMillis();

  public void run() {
    try {
      File code = new File(AutoRestart.class.getProtectionDomain().getCodeSource().getLocation().toURI());
      if (lastModified(code) <= startTime) return;
      Log.info("Code changed, restarting");
      ProcessHandle.Info info = ProcessHandle.current().info();
      List<String> cmd = new ArrayList<String>();
      cmd.add(info.command().get());
      for (String arg : info.arguments().get()) cmd.add(arg);
      new ProcessBuilder(cmd).inheritIO().start();
      System.exit(0);
    } catch (Exception e) {
      Errors.report(e);
    }
  }

  /** Of a folder: its newest file. */
  private static long lastModified(File code) throws IOException {
    try (Stream<java.nio.file.Path> files = Files.walk(code.toPath())) {
      return files.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
    }
  }
}
