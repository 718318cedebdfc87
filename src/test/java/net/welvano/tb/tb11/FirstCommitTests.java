package net.welvano.tb.tb11;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** The first commit's own tests of this package. */
@RunWith(Suite.class)
@Suite.SuiteClasses({PitcherCoreTest.class})
public class FirstCommitTests {
}
