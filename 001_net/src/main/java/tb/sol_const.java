/*
 * Returns a fixed output whatever the input is, stores it as the tree's first string, and in Lua
 * form returns it as a string literal.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.common.Solution;

public class sol_const extends Solution {
public sol_const(String output) {
	this.output = output;
}
private String output;
@Override public String compute(String input) {
    return output;
}
/**
 * Reads the output from the first string child, as toTree writes it.
 */
public sol_const(Tree tree) {
    this.output = tree.getString(0);
}
@Override
public Tree toTree() {
    return new Tree(this, output);
}
@Override
public LuaSolution toLua() {
    return new LuaSolution("return " + LuaUtil.makeLuaStringLiteral(output));
}
}
