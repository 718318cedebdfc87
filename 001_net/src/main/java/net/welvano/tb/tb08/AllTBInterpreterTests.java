/*
 * Runs every file under the tests directory that InterpreterTester accepts, recursing into
 * subdirectories. It then runs each remote snippet listed in remoteTests, recording file paths or
 * "#id" labels in one TestResults. Finally it prints the summary, then every passed and every
 * failed label.
 */
package net.welvano.tb.tb08;

import cytaren.util.Lizt;

import java.io.File;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;

/**
 * Runs all tests in the tests directory and the remote tests
 */
public class AllTBInterpreterTests {
	/**
	 * Snippet IDs that runRemoteTests fetches and runs, one after another.
	 */
	static List<Integer> remoteTests = Lizt.of(6);
	
	public static void main(String[] args) {
		TestResults<String> results = new TestResults<String>();
		
		scanDir(new File("tests"), results);
		
		runRemoteTests(results);
		
		System.out.println();
		System.out.println(results);
		
		for (String file : results.getSuccesses())
			System.out.println("  ok: " + file);

		for (String file : results.getFailures())
			System.out.println("  failed: " + file);
	}
	
	private static void runRemoteTests(TestResults<String> results) {
		for (int snippetID : remoteTests) {
			try {
				if (new RunRemoteTest().runTest(snippetID))
					results.success("#" + snippetID);
				else
					results.failure("#" + snippetID);
			} catch (Exception e) {
				results.failure("#" + snippetID);
			}
		}		
	}
	
	private static void scanDir(File dir, TestResults<String> results) {
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				// Each file gets its own tester and its own server connection.
				InterpreterTester tester = new InterpreterTester(new ServerConnection());
				
				if (tester.isTest(file.getPath())) {
					if (tester.runTest(file.getPath()))
						results.success(file.getPath());
					else
						results.failure(file.getPath());
				}
			} else
				scanDir(file, results);
		}
	}

}
