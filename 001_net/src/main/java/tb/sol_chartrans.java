/*
 * Replaces every occurrence of one character with another, storing both characters as one
 * two-character string in the tree.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

public class sol_chartrans extends Solution {
char in;
char out;
public sol_chartrans() {
}
public sol_chartrans(char in, char out) {
	this.in = in;
	this.out = out;
}
@Override
public String compute(String input) {
	return input.replace(in, out);
}
@Override
public Tree toTree() {
	return new Tree(this).add("" + in + out);
}
@Override
public void fromTree(Tree tree) {
	in = tree.getString(0).charAt(0);
	// Index 1 of that string is the replacement, so the stored string needs two characters.
	out = tree.getString(0).charAt(1);
}
}
