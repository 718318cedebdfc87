/*
 * Derives a template from the script's first example only: each leaf value of the parsed input
 * that appears quoted in the output becomes a ${key} placeholder.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.brains.Solver;
import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class solver_treeToTemplate extends Solver {

private int minStringLength = 5;

@Override
public void runImpl() {
	Script script = brain.makeScript();
	// An empty script submits nothing.
	if(script.length() == 0) return;
	Example example = script.get(0);
	Tree tree = Tree.parse(example.input);		
	String template = example.output;
	for(String key : tree.names()) {
		if(tree.get(key).isLeaf()) {
			String value = tree.getString(key);
			// Values shorter than five characters stay literal, so a short value such as "a" does
			// not replace unrelated matches in the output.
			if(value.length() >= minStringLength)
				template = template.replace(Tree.quoteString(value), "${" + key + "}");
		}
	}
	submitSolution(new sol_treeToTemplate(template));
}

@Override
public void fromTree(Tree tree) {
}


}
