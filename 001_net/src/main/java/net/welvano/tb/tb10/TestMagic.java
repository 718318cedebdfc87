/*
 * Checks that Magic.perform with snippet 17 evaluates "1+2+3+4" to "10", and that snippet 17 is
 * then held in Magic's cache.
 */
package net.welvano.tb.tb10;

import java.io.IOException;

import junit.framework.TestCase;

import magic.Magic;

public class TestMagic extends TestCase {
	public void testCalculator() throws IOException {
		assertEquals("10", Magic.perform(17L, "1+2+3+4"));
		assertInCache(17);
	}

	private void assertInCache(int snippetID) throws IOException {
		assertNotNull(Magic.getCache().getSnippet(snippetID));
	}
}
