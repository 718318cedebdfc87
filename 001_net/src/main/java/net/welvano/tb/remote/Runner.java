/*
 * Turns a command into Lua code and runs it in the Sandbox that each Runner creates. A command
 * starting with '#' or a digit names a snippet, and its rest and any input become sandbox globals
 * cmd and input. Any other command is run as Lua directly, minus an optional "!lua:" prefix. If
 * the code defines a global function solution, that function is then called and its return
 * replaces the result. debugOn must come before doIt for the "Calling solution" meta line to be
 * recorded.
 */
package net.welvano.tb.remote;

import java.io.IOException;

import ma.ma01.PowerConnections;

import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;

public class Runner {
  /** Specifies that the following text is actual Lua code, without #snippetref */
  public static final String BANG_LUA = "!lua:";

  private final String cmd;
  private String input;
  private ServerConnection serverConnection;
  private Sandbox sandbox;
  private DebugOutput deb;

  public Runner(String cmd, ServerConnection serverConnection) {
    this(cmd, null, serverConnection);
  }

  public Runner(String cmd, String input, ServerConnection serverConnection) {
    this.cmd = cmd;
    this.input = input;
    this.serverConnection = serverConnection;
    sandbox = new Sandbox(serverConnection);
  }

  public LuaValue doIt() throws IOException {
    String code;
    String codeDesc;

    if (!(cmd.startsWith("#") || Character.isDigit(cmd.charAt(0)))) {
      // Direct Lua code
      if (cmd.startsWith(BANG_LUA))
        code = cmd.substring(BANG_LUA.length());
      else
        code = cmd;
      codeDesc = "user-supplied code";
    } else {
      int end = cmd.indexOf(' ');
      // Example: "#123 foo" gives end 4, snippet reference "#123" and rest "foo"; with no space
      // the whole command is the reference.
      if (end < 0)
        end = cmd.length();
      String snippetID = cmd.substring(0, end);
      long id;
      // A word that is not a snippet ID is treated as a search query.
      if (SnippetUtil.isSnippetID(snippetID))
        id = SnippetUtil.parseSnippetID(snippetID);
      else
        id = new SnippetSearch(serverConnection).quickSearch(snippetID);
      // quickSearch returns 0 when nothing matched.
      if (id == 0)
        throw new RuntimeException("No snippet found matching '" + snippetID + "'");
      code = serverConnection.loadSnippet(id);
      codeDesc = "#" + id;

      // input and cmd are set only for snippet commands; direct Lua code does not get them from
      // here.
      if (input != null)
        sandbox.setInner("input", input);
      // Math.min covers the no-space case, where end + 1 is past the end and the rest becomes
      // empty, so cmd is not set.
      String restCmd = cmd.substring(Math.min(cmd.length(), end + 1));
      if (restCmd.length() != 0)
        sandbox.setInner("cmd", restCmd);
    }

    LuaValue value = sandbox.runLua(code, codeDesc);
    LuaValue solution = sandbox.get("solution");
    // This check runs for both snippet and direct code, so any code defining solution triggers the
    // call.
    if (solution.isfunction()) {
      if (deb != null)
        deb.metaLog("Calling solution");
      // solution receives nil for input or cmd when they were not set.
      String lua = "return solution(input, cmd)";
      value = sandbox.runLua(lua, "TB glue code");
    }

    return value;
  }

  /** Attaches a DebugOutput to the sandbox. */
  public DebugOutput debugOn() {
    deb = new DebugOutput(sandbox);
    return deb;
  }

  public Sandbox getSandbox() {
    return sandbox;
  }

  public void enablePower() {
    new PowerConnections().enable(getSandbox());

  }
}
