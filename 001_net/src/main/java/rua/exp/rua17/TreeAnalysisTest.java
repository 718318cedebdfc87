/*
 * Parses a fixed nested folder and file description into a Tree and prints it, and it always
 * scores zero.
 */
package rua.exp.rua17;

import cytaren.util.Tree;

public class TreeAnalysisTest extends Scorable {
	
	public TreeAnalysisTest() {
		Tree tree = Tree.parse("folder('project 1',folder('img', file 'bla.gif', file 'bla2.gif'))");
		System.out.println(tree);
	}
	
	@Override
	public double getScore() {
		return 0;
	}
	
	public static void main(String[] args) {
		new TreeAnalysisTest();
	}
}
