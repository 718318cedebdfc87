package welbetix._22;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;

public class LuaImageRecognitionRunTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** Snippet #10 finds the dark square (x 12-21, y 8-17) of the picture #1000010. */
  @Test
  public void snippet10FindsTheDarkSquareOfPicture1000010() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      LuaImageRecognitionTest.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }
    assertTrue(out.toString().contains("Lua result: Dark box: x 12-21, y 8-17\n"));
  }
}
