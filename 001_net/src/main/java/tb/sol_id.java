/*
 * Returns the input unchanged; the Lua form returns the variable named input.
 */
package tb;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.Solution;

public class sol_id extends Solution {
@Override
public String compute(String input) {
	return input;
}
@Override
public LuaSolution toLua() {
	return new LuaSolution("return input");
}
}
