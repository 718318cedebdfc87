/*
 * Answers each input by exact lookup in a map of remembered input-output pairs, which learn fills
 * and the tree stores as one child converted by TBUtils.
 */
package tb;

import cytaren.util.Tree;

import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class sol_assoc extends Solution {
Map<String, String> memory = new HashMap<>();

@Override 
public String compute(String input) {
	// An input that was never learned gives null.
	return memory.get(input);
}

@Override
public void fromTree(Tree tree) {
	memory = TBUtils.treeToMap(tree.get(0));
}

@Override
public Tree toTree() {
	return new Tree(this)
	.add(TBUtils.mapToTree(memory));
}

public void learn(Example example) {
	// Learning the same input again overwrites the earlier output.
	memory.put(example.input, example.output); 
}

}
