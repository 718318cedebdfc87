/*
 * Builds a lookup solution by feeding each script example to sol_assoc and then submits it; a
 * later example with the same input overrides an earlier one.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.brains.Solver;
import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class solver_assoc extends Solver {

@Override
public void runImpl() {
	Script script = brain.makeScript();
	sol_assoc solution = new sol_assoc();
	for(Example example : script)
		solution.learn(example);
	submitSolution(solution);
}

@Override
public void fromTree(Tree tree) {
}


}
