/*
 * Verifier that treats any run of spaces, tabs, carriage returns and newlines as a single space
 * and ignores leading and trailing whitespace.
 */
package net.welvano.tb.brains;

import cytaren.util.ObjectUtil;

public class SomewhatWhitespaceTolerantVerifier extends Verifier {

	@Override
	public boolean outputIsEqual(String output1, String output2) {
		return ObjectUtil.equals(simplifyWhitespace(output1), simplifyWhitespace(output2));
	}

	private String simplifyWhitespace(String s) {
		if ( s == null )
			return null;
		// Example: " a\n\n\tb " becomes "a b".
		return s.replaceAll("[\r\n\t ]+", " ").trim();
	}

}
