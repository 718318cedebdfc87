/*
 * Searches snippets by loading the full snippet list as JSON, converting it to a Lua value, and
 * running a stored search snippet in a new Sandbox. The list is set as the global snippets and the
 * query as input. quickSearch returns the id of the first hit, or 0 when the result is not a table
 * or has no first entry; Runner treats 0 as no match.
 */
package net.welvano.tb.remote;

import java.io.IOException;

import net.welvano.tb.common.LuaJSONUtil;
import net.welvano.tb.tb12.Sandbox;

import org.json.JSONObject;
import org.luaj.vm2.LuaValue;

/**
 * Uses Lua script for searching snippets. 
 *
 */
public class SnippetSearch {

  private ServerConnection serverConnection;

  public SnippetSearch(ServerConnection serverConnection) {
    this.serverConnection = serverConnection;
  }

  public LuaValue search(String query) throws IOException {
    JSONObject allSnippets = serverConnection.getAllSnippets();
    LuaValue snippets = LuaJSONUtil.jsonToLua(allSnippets);
    Sandbox sandbox = new Sandbox(serverConnection);
    sandbox.setInner("snippets", snippets);
    sandbox.setInner("input", query);

    // The search snippet's return value is passed back to the caller unchanged.
    return sandbox.runSnippet(45L);
  }

  public long quickSearch(String query) throws IOException {
    LuaValue result = search(query);
    if (result.istable()) {
      System.out.println("Search results: " + result.length());
      LuaValue firstHit = result.get(1);
      // Lua tables are 1-based, so index 1 is the first hit, and it is nil when the table is
      // empty.
      if (!firstHit.isnil())
        return firstHit.get("id").tolong();
    }
    return 0;
  }


}
