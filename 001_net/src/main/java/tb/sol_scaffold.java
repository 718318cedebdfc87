/*
 * Fills a pattern by replacing every {!} marker with the input; for example, "<{!}>" with input
 * "x" gives "<x>".
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

public class sol_scaffold extends Solution {
String pattern;
public sol_scaffold(String pattern) {
	this.pattern = pattern;
}
@Override public String compute(String input) {
	return pattern.replace("{!}", input);
}
public sol_scaffold() {
}
@Override
public Tree toTree() {
	return new Tree(this).addUnquotedString(pattern);
}
@Override
public void fromTree(Tree tree) {
	pattern = tree.getUnquotedString(0);
}
}
