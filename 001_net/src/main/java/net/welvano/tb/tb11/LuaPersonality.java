/*
 * Runs stored Lua code in a fresh Sandbox for each input and returns the Lua result as a string.
 * The input and the cookies, as a Lua table, are set as globals before the run. Whatever the
 * script leaves in its global cookies becomes the new cookie Tree.
 */
package net.welvano.tb.tb11;

import cytaren.util.Tree;

import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * A personality that runs a piece of Lua code on each input.
 */
public class LuaPersonality extends Personality {

  private LuaGlobals luaGlobals;
  String luaCode;
  private String scriptName;
  int timeout = 10000000;

  public LuaPersonality(LuaGlobals luaGlobals, String luaCode, String scriptName) {
    this.luaGlobals = luaGlobals;
    this.luaCode = luaCode;
    this.scriptName = scriptName;
  }

  @Override
  public String compute(String input) {
    Sandbox sandbox = new Sandbox(new ServerConnection());
    sandbox.setInner("input", input);
    sandbox.setInner("cookies", CookieStorage.fromTree(cookies));
    try {
      LuaValue result = sandbox.runLua(luaCode, scriptName);
      return LuaUtil.luaResultToString(result);
    } finally {
      // Read back in finally, so cookie changes made before a Lua error are kept. If the script
      // replaced cookies with something other than a table, the cookies are reset to an empty
      // Tree.
      LuaValue cookiesTable = sandbox.get("cookies");
      if (cookiesTable instanceof LuaTable) {
        cookies = CookieStorage.toTree((LuaTable) cookiesTable);
      } else {
        cookies = new Tree();
      }
    }
  }

}
