/*
 * Each test converts a Solution to Lua with toLua and asserts that the Lua form computes the same
 * output as the Java form for a sample input. A missing Lua form fails the test.
 */
package net.welvano.tb.tb10;

import junit.framework.TestCase;

import net.welvano.tb.common.LuaSolution;
import net.welvano.tb.common.Solution;

import tb.sol_const;
import tb.sol_id;
import tb.sol_lua;
import tb.sol_lua_eval;

public class TestToLua extends TestCase {
	public void test_sol_const() {
		Solution solution = new sol_const("theconst");
		
		testSolution(solution, "?!");
	}

	public void test_sol_const_brackets() {
		// Constants containing square brackets, a lone closing bracket or a leading newline must
		// survive conversion and give the same output.
		testSolution(new sol_const("t[a[1]] = 2"), "?!");
		testSolution(new sol_const("a]"), "?!");
		testSolution(new sol_const("\nsecond line"), "?!");
	}

	private void testSolution(Solution solution, String input) {
		LuaSolution luaSolution = solution.toLua();
		if (luaSolution == null)
			fail("No Lua solution defined: " + solution);
		
		// The Java result is the reference; the Lua result must equal it exactly.
		assertEquals(solution.compute(input), luaSolution.compute(input));
	}
	
	public void test_sol_id() {
		Solution solution = new sol_id();
		
		testSolution(solution, "in");
		testSolution(solution, "out");
	}
	
	public void test_sol_lua_eval() {
		String input = "1+2+3";
		
		// Checked on its own first, so the Java and Lua forms cannot pass by agreeing on a wrong
		// answer.
		assertEquals("6", new sol_lua_eval().compute(input));
		testSolution(new sol_lua_eval(), input);
	}
	
	public void test_sol_lua() {
		String code = "return(input..input)";
		
		Solution solution = new sol_lua(code);
		testSolution(solution, "abc");
	}
}
