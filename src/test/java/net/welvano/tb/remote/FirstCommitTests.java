package net.welvano.tb.remote;

import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import snippets.StandIn;

/** The first commit's own tests of this package, against the snippet stand-in. */
@RunWith(Suite.class)
@Suite.SuiteClasses({TestDebugCmd.class, TestSnippetSearch.class})
public class FirstCommitTests {
  @ClassRule
  public static StandIn standIn = new StandIn();
}
