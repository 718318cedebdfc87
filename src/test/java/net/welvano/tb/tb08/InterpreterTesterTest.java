/*
 * Checks InterpreterTester three ways: it runs AllTBInterpreterTests and scans its printed report,
 * feeds runTest parsed test trees directly, and launches SecurityManagerTest in its own JVM, which
 * must be refused.
 */
package net.welvano.tb.tb08;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cytaren.util.StreamUtil;
import cytaren.util.Tree;

import net.welvano.tb.remote.ServerConnection;

import org.junit.ClassRule;
import org.junit.Test;

import snippets.StandIn;
import snippets.Stdout;

public class InterpreterTesterTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** The test files under tests/ and the remote test #6 from the snippet stand-in. */
  @Test
  public void allInterpreterTestsSucceed() throws Exception {
    String report = Stdout.of(() -> AllTBInterpreterTests.main(new String[0]));
    // The report is passed as the assertion message, so a failure shows which tests broke.
    assertTrue(report, report.contains("ok: tests/java-lexing/01.test") && report.contains("ok: #6") && !report.contains("failed:"));
  }

  /** expect checks the latest result only: equal, or anything for "*"; no result at all fails. */
  @Test
  public void expectMatchesTheLatestResult() {
    InterpreterTester tester = new InterpreterTester(new ServerConnection());
    // expect(tokens(c)) is checked against lex(c) alone, not the earlier lex('a b'), and the final
    // * accepts whatever lex(d) returned.
    assertTrue(tester.runTest(Tree.parse("test(send(\"lex('a b')\"), send(\"lex(c)\"), expect(tokens(c)), send(\"lex(d)\"), expect(*))")));
    assertFalse(tester.runTest(Tree.parse("test(send(\"lex('a b')\"), expect(tokens(a)))")));
    assertFalse(tester.runTest(Tree.parse("test(expect(*))")));
  }

  @Test
  public void securityManagerTestIsDeniedEveryPermission() throws Exception {
    // It runs in a separate process so whatever it installs, and its exit status, stay out of this
    // JVM.
    Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), SecurityManagerTest.class.getName())
        .redirectErrorStream(true).start();
    String output = StreamUtil.readFully(process.getInputStream());
    assertTrue(output, process.waitFor() != 0 && output.contains("Sorry, you're in a sandbox.") && !output.contains("File read:"));
  }
}
