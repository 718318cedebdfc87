package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

public class sol_postBuild extends Solution {
Solution builder;
Solution solution;
public sol_postBuild() {
}
public sol_postBuild(Solution builder, Solution solution) {
	this.builder = builder;
	this.solution = solution;
}
@Override
public String compute(String input) {
	// The solution runs first and the builder gets its result; a null from the solution means no
	// match, so null is returned without running the builder.
	String s = solution.compute(input);
	if (s == null) return null;
	return builder.compute(s);
}
@Override
public Tree toTree() {
	// Child order (builder, then solution) must match the indices fromTree reads.
	return new Tree(this).add(
		builder.toTree()).add(
		solution.toTree());
}
@Override
public void fromTree(Tree tree) {
	builder = TBUtils.solutionFromTree(tree.get(0));
	solution = TBUtils.solutionFromTree(tree.get(1));
}

}
