/*
 * Runs stored Lua code in a sandbox on each input, with the input bound to the Lua variable input,
 * and converts the script's result to a string.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb12.Sandbox;

public class sol_lua extends Solution {
String code;
public sol_lua() {
}
public sol_lua(String code) {
	this.code = code;
}
@Override
public void fromTree(Tree tree) {
	code = tree.getString(0);
}
@Override
public Tree toTree() {
	return new Tree(this).add(code);
}
@Override
public String compute(String input) {
	Sandbox sandbox = new Sandbox(null);
	sandbox.setInner("input", input);
	return LuaUtil.luaResultToString(sandbox.runLua(code));
}
@Override
public LuaSolution toLua() {
	// The Lua form is the stored code itself, since that code already reads the variable input.
	return new LuaSolution(code);
}
}
