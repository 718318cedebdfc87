/*
 * Runs a command through a Runner and converts the resulting Lua value to a string. The shorter
 * overloads pass a null input and a new ServerConnection when those are omitted.
 */
package net.welvano.tb.remote;

import java.io.IOException;

import net.welvano.tb.common.LuaUtil;

import org.luaj.vm2.LuaValue;

public class RunCmd {

  public static String runCmd(String cmd, String input, ServerConnection serverConnection) throws IOException {
    Runner runner = new Runner(cmd, input, serverConnection);
    LuaValue value = runner.doIt();
    return LuaUtil.luaToString(value, false);
  }

  public static String runCmd(String cmd, ServerConnection serverConnection) throws IOException {
    return runCmd(cmd, null, serverConnection);
  }

  public static String runCmd(String cmd, String input) throws IOException {
    return runCmd(cmd, input, new ServerConnection());
  }

  public static String runCmd(String cmd) throws IOException {
    return runCmd(cmd, new ServerConnection());
  }

}
