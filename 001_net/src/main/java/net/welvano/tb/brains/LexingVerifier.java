/*
 * Checks a lexing-type example by running the solution on the example's input and additional info,
 * parsing the result as a tree, and passing input, expected output and that tree to a comparison
 * step.
 */
package net.welvano.tb.brains;

import cytaren.util.Tree;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class LexingVerifier {

	public static boolean verify(Example example, Solution solution) {
		String output = solution.compute(example.input, example.additionalInfo);
		return compareLexingOutput(example.input, example.output, Tree.parse(output));
	}

	public static boolean compareLexingOutput(String input, String output1, Tree output2) {
		throw new RuntimeException("TODO");
	}

}
