/*
 * Checks a solution snippet against a test case snippet by running a fixed Lua driver in a
 * Sandbox. Both texts and their names are set as globals. The verdict is the Lua truth value that
 * the test case returns. Any Java or Lua error, a parse failure included, gives a not-verified
 * PitchResult carrying the exception.
 */
package net.welvano.tb.tb11;

import net.welvano.tb.common.LuaTimeOutSandbox;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;

/**
 * Takes two Lua code snippets (solution and test case)
 * and makes them interact with each other.
 */
public class PitcherCore {

  /**
   * The driver runs the solution once under pcall, which lets it define a global function
   * solution. If it does not, solution becomes a wrapper that sets the global input and reruns the
   * whole snippet. The test case then calls solution, and its return value is the result.
   */
  private static String luaCode =
    "solutionF = load(solutionSnippet, solutionName)\n" +
    "assert(solutionF, 'Solution does not parse:\\n'..solutionSnippet)\n" +
    "\n" +
    "pcall(solutionF)\n" +
    "if solution == nil then solution = function(_input)\n" +
    "  input = _input  -- yeah the whole env thing is hacky right here\n" +
    "  return solutionF()\n" +
    "end end\n" +
    "\n" +
    "verifierF = load(verifierSnippet, verifierName)\n" +
    "assert(verifierF, 'Test case does not parse\\n'..verifierSnippet)\n" +
    "return verifierF()";
  private ServerConnection serverConnection;

  public PitcherCore(ServerConnection serverConnection) {
    this.serverConnection = serverConnection;
  }

  public PitchResult verify(String solutionSnippet, String verifierSnippet) {
    return verify(solutionSnippet, verifierSnippet, "solution", "test case");
  }

  public PitchResult verify(String solutionSnippet, String verifierSnippet, String solutionName, String verifierName) {
    try {
      Sandbox sandbox = new Sandbox(serverConnection);
      sandbox.setInner("solutionSnippet", solutionSnippet);
      sandbox.setInner("verifierSnippet", verifierSnippet);
      sandbox.setInner("solutionName", solutionName);
      sandbox.setInner("verifierName", verifierName);
      LuaTimeOutSandbox.ResultWithStats resultWithStats = sandbox.callLuaWithStats(luaCode, "PitcherCore");
      System.out.println("Instruction count: "+ resultWithStats.instructions);
      return new PitchResult(resultWithStats.result.toboolean());
    } catch (Throwable e) {
      return new PitchResult(false, e);
    }
  }

  /**
   * Prints the driver's Lua source.
   */
  public static void main(String[] args) {
    System.out.println(luaCode);
  }
}
