/*
 * Holds Lua source that maps a test input to an output; each compute runs it in a fresh Sandbox
 * with input set as the global input, and a nil result gives null.
 */
package net.welvano.tb.common;

import net.welvano.tb.tb12.Sandbox;

public class LuaSolution {
    private String luaCode;
    // lua code returns a string for test 'input'
    public LuaSolution(String luaCode) {
        this.luaCode = luaCode;
    }
    public String compute(String input)
    {
        Sandbox sandbox = new Sandbox(null);
        if (input != null) sandbox.setInner("input", input);
        return LuaUtil.luaResultToString(sandbox.runLua(luaCode, "?"));
    }
    public String getCode() { return luaCode; }


}
