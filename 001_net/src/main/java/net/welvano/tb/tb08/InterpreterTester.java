/*
 * Replays a test case, read from a file or given as a Tree, against a fresh TBInterpreter and
 * checks the interpreter's results. A listener collects each result tree. "send" children run
 * commands, and each "expect" compares the newest collected result with its expected tree. Any
 * mismatch or error is thrown, caught at the top, reported through Errors.silentException and
 * turned into false.
 */
package net.welvano.tb.tb08;

import cytaren.util.Errors;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb07.InterpreterAdapter;
import net.welvano.tb.tb07.TBInterpreter;

public class InterpreterTester {

	/**
	 * Read only when runTest starts, so it must be set beforehand.
	 */
	private boolean verbose;

	private ServerConnection serverConnection;
	
	public InterpreterTester(ServerConnection serverConnection) {
		this.serverConnection = serverConnection;
	}

	public static void main(String[] args) {
		InterpreterTester tester = new InterpreterTester(new ServerConnection());
		tester.setVerbose(true);
		tester.runTest("tests/java-lexing/01.test");
	}

	public boolean runTest(String fileName) {
		try {
			Tree tree = TreeUtil.fromFile(fileName);
			return runTest(tree);
		} catch (Throwable e) {
			Errors.silentException(e);
			return false;
		}
	}
	
	public boolean runTest(Tree testCase)
	{
		try {
			TBInterpreter interpreter = new TBInterpreter();
			interpreter.setServerConnection(serverConnection);
			
			// Filled by the listener as the interpreter reports results. It is cleared at each
			// expect, so an expect sees only results from commands since the previous one.
			final List<Tree> results = new ArrayList<Tree>();
			InterpreterAdapter listener = new InterpreterAdapter() {
				@Override
				public void result(Tree tree) {
					results.add(tree);
				}
			};
			
			interpreter.addListener(listener);
			
			// verbose mode
			if (verbose)
				interpreter.runCmd("verbose");
			
			for (Tree element : testCase.namelessChildren())
			{
				if (element.nameIs("comment"))
					System.out.println("Test case comment: " + element.getString(0, ""));
				else if (element.nameIs("needs"))
				{
					// ignored
				}
				else if (element.nameIs("send"))
				{
					String content = element.getString(0);
					interpreter.runCmd(content);
				}
				else if (element.nameIs("expect"))
				{
					if (results.isEmpty())
						fail("No result from interpreter");
					
					// Only the last result is compared; earlier ones since the previous expect are
					// dropped. Example: two sends that each produce a result, followed by one
					// expect, check only the second result.
					Tree result = results.get(results.size() - 1);
					results.clear();
					Tree expected = element.get(0);
					
					if (match(result, expected))
						ok(expected.toString());
					else
						fail("Expected " + expected + ": " + result);
				}
				else
					throw new RuntimeException("Unknown element in test case: " + element);
			}
			
			System.out.println("Test succeeded!");
			return true;
		} catch (Throwable e) {
			Errors.silentException(e);
			return false;
		}
	}

	private boolean match(Tree result, Tree expected) {
		if (result.equals(expected))
			return true;
		else {
			// special tests
			if (expected.isLeaf() && expected.getName().equals("*"))
				return true;
			
			return false;
		}
	}

	private static void ok(String  msg)
	{
		System.out.println("OK: " + msg);
	}
	
	/**
	 * Throws instead of returning, so the whole test case stops at the first failure.
	 */
	private static void fail(String msg)
	{
		throw new RuntimeException(msg);
	}
	
	public boolean isTest(String path) {
		return path.endsWith(".test");
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
}
