/*
 * Runs LuaImageRecognitionTest.main with the StandIn rule serving snippets and a temporary home,
 * captures System.out with Stdout, and checks the printed result line.
 */
package welbetix._22;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;
import snippets.Stdout;

public class LuaImageRecognitionRunTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** Snippet #10 finds the dark square (x 12-21, y 8-17) of the picture #1000010. */
  @Test
  public void snippet10FindsTheDarkSquareOfPicture1000010() throws Exception {
    String out = Stdout.of(() -> LuaImageRecognitionTest.main(new String[0]));
    // The trailing newline makes the match end there, so a line such as "y 8-170" would not pass.
    assertTrue(out.contains("Lua result: Dark box: x 12-21, y 8-17\n"));
  }
}
