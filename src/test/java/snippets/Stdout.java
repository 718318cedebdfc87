package snippets;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** For tests: what a part of the program prints on System.out while it runs; the real System.out comes back after. */
public class Stdout {
  public interface Run {
    void run() throws Exception;
  }

  public static String of(Run run) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      run.run();
    } finally {
      System.setOut(stdout);
    }
    return out.toString("UTF-8");
  }
}
