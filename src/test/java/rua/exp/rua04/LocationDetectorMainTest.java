/*
 * Runs LocationDetectorTest's main in a separate JVM with a temporary user.home and stubs/bin
 * first on the PATH, and collects its combined output. Untaught, it reports a null location. Once
 * the wlan brain's first open question is answered Home, the same scan reports Home.
 */
package rua.exp.rua04;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.welvano.tb.brains.Brain;

import org.junit.Test;

public class LocationDetectorMainTest {
  /** With the WLAN scan stand-in on the PATH, a scan that the "wlan" brain was taught is recognized. */
  @Test
  public void taughtScanIsRecognized() throws Exception {
    File home = Files.createTempDirectory("home").toFile();
    assertTrue(run(home).endsWith("Probable location: null\n"));
    new Brain(new File(home, ".tinybrain/wlan")).answerOpenQuestion(0, "Home");
    assertTrue(run(home).endsWith("Probable location: Home\n"));
  }

  private static String run(File home) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
        "-cp", System.getProperty("java.class.path"), LocationDetectorTest.class.getName());
    pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
    pb.redirectErrorStream(true);
    Process process = pb.start();
    // Output is read to the end before waitFor, so a full pipe cannot block the child process.
    String output = new String(process.getInputStream().readAllBytes());
    process.waitFor();
    return output;
  }
}
