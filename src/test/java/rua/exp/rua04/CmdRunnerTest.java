/*
 * Checks splitCmd: quotes keep inner blanks, %VAR% becomes the environment value or nothing when
 * unset, and a lone % stays; the array then runs through makeProcess and getOutput.
 */
package rua.exp.rua04;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CmdRunnerTest {
  @Test
  public void splitsQuotedArgumentsAndExpandsVariablesThenRunsTheCommand() throws Exception {
    String home = System.getenv("HOME");
    String[] cmd = CmdRunner.splitCmd("echo \"a  b\" %HOME% %NO_SUCH_VAR_X%x 5%");
    assertArrayEquals(new String[] {"echo", "a  b", home, "x", "5%"}, cmd);
    Process p = CmdRunner.makeProcess(cmd);
    assertEquals("a  b " + home + " x 5%\n", new String(CmdRunner.getOutput(p)));
  }
}
