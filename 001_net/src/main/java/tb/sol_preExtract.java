/*
 * Chains two solutions: the extractor runs on the input and the inner solution runs on its result.
 * The tree holds the extractor first, then the solution, and fromTree rebuilds both through
 * TBUtils in that order.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;

public class sol_preExtract extends Solution {
Solution extractor;
Solution solution;
public sol_preExtract() {
}
public sol_preExtract(Solution extractor, Solution solution) {
	this.extractor = extractor;
	this.solution = solution;
}
@Override
public String compute(String input) {
	String s = extractor.compute(input);
	// A null from the extractor means no match, so the inner solution is skipped and null is
	// returned.
	if(s == null) return null;
	return solution.compute(s);
}
@Override
public Tree toTree() {
	return new Tree(this).add(
		extractor.toTree()).add(
		solution.toTree());
}
@Override
public void fromTree(Tree tree) {
	extractor = TBUtils.solutionFromTree(tree.get(0));
	solution = TBUtils.solutionFromTree(tree.get(1));
}

}
