/*
 * Strips a known prefix and suffix from the input and returns the part between them, or null when
 * the input does not fit.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

public class sol_dropPrefixSuffix extends Solution {
String pre;
String suf;
public sol_dropPrefixSuffix() {
}
public sol_dropPrefixSuffix(String pre, String suf) {
	this.pre = pre;
	this.suf = suf;
}
@Override
public String compute(String input) {
	// The length test rejects overlap: with pre "ab", suf "ba" and input "aba", both string tests
	// pass, but 3 < 4, so null is returned.
	if (input.startsWith(pre) && input.endsWith(suf) &&
		input.length()>= pre.length() + suf.length())
		return input.substring(pre.length(), input.length() - suf.length());
	return null;
}
@Override
public Tree toTree() {
	return new Tree(this).addUnquotedString(pre).addUnquotedString(suf);
}
@Override
public void fromTree(Tree tree) {
	pre = tree.getUnquotedString(0);
	suf = tree.getUnquotedString(1);
}

}
