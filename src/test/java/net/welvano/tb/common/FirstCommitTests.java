package net.welvano.tb.common;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** The first commit's own tests, kept in the main code. */
@RunWith(Suite.class)
@Suite.SuiteClasses({GeneralLuaTests.class, LuaUtilTest.class})
public class FirstCommitTests {
}
