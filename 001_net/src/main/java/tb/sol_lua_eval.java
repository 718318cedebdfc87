/*
 * Evaluates the input itself as a Lua expression by wrapping it as return (input) and running it
 * in a new sandbox.
 */
package tb;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb12.Sandbox;

public class sol_lua_eval extends Solution {
@Override
public String compute(String input) {
	String code = makeCode(input);
	Sandbox sandbox = new Sandbox(null);
	return LuaUtil.luaResultToString(sandbox.runLua(code));
}

private String makeCode(String input) {
	return "return (" + input + ")";
}

@Override
public LuaSolution toLua() {
	// The Lua form builds the same wrapped chunk at run time and runs it with load.
	return new LuaSolution("code = 'return ('..input..')'\nreturn load(code)()");
}


}
