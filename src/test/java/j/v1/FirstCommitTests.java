package j.v1;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** The first commit's own tests, kept in the main code. */
@RunWith(Suite.class)
@Suite.SuiteClasses({J1Test.class})
public class FirstCommitTests {
}
