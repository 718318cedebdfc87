/*
 * Treats input of the form "#id" as a command to load that snippet's Lua code into the cookies.
 * Every other input is passed to a LuaPersonality built from the stored code, and a load also runs
 * that personality once with an empty input. The inner personality keeps its own cookies under the
 * "subcookies" subtree, which a new load clears and each call writes back.
 */
package net.welvano.tb.tb11;

import cytaren.util.StringUtil;

import net.welvano.tb.common.LuaGlobals;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;

public class PersonalityLoader extends Personality {

  public static final int examplePersonality = 26;

  @Override
  public String compute(String rawInput) {
    String input = rawInput;
    String prefix = "";
    if (input == null) return null;
    input = input.trim();
    long snippetID;
    if (input.startsWith("#")) {
      try {
        String id = input.substring(1);
        snippetID = SnippetUtil.parseSnippetID(id);
      } catch (Exception e) {
        // An id that does not parse gives null rather than an error text.
        return null;
      }
      try {
        String luaCode = new ServerConnection().loadSnippet(snippetID);
        cookies.set("luaCode", luaCode);
        cookies.remove("subcookies");
        prefix = "Personality #" + snippetID + " loaded & ready to serve. ";
        // The newly loaded personality is run on an empty input, so its first reply is printed
        // right after the prefix.
        rawInput = "";
      } catch (Exception e) {
        e.printStackTrace();
        return "Error: " + e;
      }
    }
    String luaCode = cookies.getString("luaCode");
    if (luaCode != null) {
      Personality currentPersonality = new LuaPersonality(new LuaGlobals(), luaCode, "snippet");
      currentPersonality.setCookies(cookies.subTree("subcookies"));
      try {
        return prefix + StringUtil.unnull(currentPersonality.compute(rawInput));
      } finally {
        // Written back in finally, so the inner state is kept even when compute throws.
        cookies.set("subcookies", currentPersonality.getCookies());
      }
    } else {
      return "Please load a personality first. (Type \"#"+ examplePersonality +"\" where "+ examplePersonality +" is the personality ID.)";
    }
  }
}
