/*
 * Renders a template by parsing the input as a tree and replacing each ${key} with that key's
 * value, quoted by Tree.quoteString. A key the tree lacks becomes a quoted empty string.
 */
package tb;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;

public class sol_treeToTemplate extends Solution {
private String template;
public sol_treeToTemplate(String template) {
	this.template = template;
}
public sol_treeToTemplate() {
}

@Override
public String compute(String input) {
	String s = template;
	
	Tree tree = Tree.parse(input);

	// i moves past each inserted value, so text inside a value that looks like ${...} is not
	// expanded again.
	for(int i = 0; ;) {
		int j = s.indexOf("${", i);
		if(j < 0) break;
		// An unclosed ${ ends the loop and leaves the rest of the template unchanged.
		int k = s.indexOf("}", j + 2);
		if(k < 0) break;
		
		String key = s.substring(j + 2, k);
		String value = tree.getString(key);
		if(value == null) value = "";
		
		int l = s.length();
		s = s.substring(0, j) + Tree.quoteString(value) + s.substring(k + 1);
		// continue searching right after the inserted value
		i = k + 1 + s.length() - l;
	}
	
	return s;
}

@Override
public void fromTree(Tree tree) {
	template = tree.getString(0);
}

@Override
public Tree toTree() {
	return new Tree(this)
	.add(template);
}

}
