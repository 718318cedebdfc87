/*
 * Checks a solution against a script's examples. verify requires every example to match, score
 * gives the fraction that match, and the report prints each case. Subclasses change how outputs
 * are matched by overriding outputIsEqual.
 */
package net.welvano.tb.brains;

import cytaren.util.Tree;

import net.welvano.tb.common.PersistentObject;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

public class Verifier extends PersistentObject {

	public boolean verify(Script script, Tree solutionTree) {
		return verify(script, TBUtils.solutionFromTree(solutionTree));
	}

	public boolean verify(Script script, Solution solution) {
		// A null solution fails at once. A script with no examples passes here, whereas score
		// gives 0 for it.
		if ( solution == null ) return false;
		for (Example ex : script.examples) {
			String result = TBUtils.safeCall(solution, ex);
			String type = ex.getType();
			boolean equal;
			// Only the "standard" and "lexing" types are accepted; any other type stops
			// verification with an exception.
			if ( type.equals("standard") ) {
				equal = outputIsEqual(ex.output, result);
			} else if ( type.equals("lexing") ) {
				equal = LexingVerifier.verify(ex, solution);
			} else {
				throw new RuntimeException("Unknown example type: "+type);
			}
			if ( !equal ) return false;
		}
		return true;
	}

	public boolean outputIsEqual(String output1, String output2) {
		// Null on either side never matches, even when both are null.
		if ( output1 == null || output2 == null )
			return false;
		// ignore carriage returns so that Windows line endings compare equal
		output1 = output1.replaceAll("\r", "");
		output2 = output2.replaceAll("\r", "");
		return output1.equals(output2);
	}

	public void printVerificationReport(Script script, Solution solution) {
		for (Example ex : script.examples) {
			String result = TBUtils.safeCall(solution, ex.input);
			if (!outputIsEqual(ex.output, result)) {
				System.out.println("XX " + TBUtils.repr(ex.input) + " => " + TBUtils.repr(result) + " - expected: "
						+ TBUtils.repr(ex.output));
			} else {
				System.out.println("ok " + TBUtils.repr(ex.input) + " => " + TBUtils.repr(result));
			}
		}
	}

	public double score(Script script, Solution solution) {
		if (solution == null)
			return 0;
		int ok = 0;
		int count = script.examples.size();
		if (count == 0)
			return 0;
		for (Example ex : script.examples) {
			String result = TBUtils.safeCall(solution, ex);
			if (outputIsEqual(ex.output, result))
				ok++;
		}
		// Example: 3 matches out of 4 examples gives 0.75. Example types are ignored here, so
		// every example is compared as text.
		return ok / (double) count;
	}

	@Override
	public void fromTree(Tree tree) {}

}
