package net.welvano.tb.tb10;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import snippets.Stdout;

/** The first commit's own tests, kept in the main code; TestLuaDebugHook is a main, run by DebugHookMain. */
@RunWith(Suite.class)
@Suite.SuiteClasses({TestLuaTimeOutSandbox.class, TestToLua.class, TestMagic.class, FirstCommitTests.DebugHookMain.class})
public class FirstCommitTests {
  /** TestMagic loads its snippets from the snippet stand-in. */
  @ClassRule public static snippets.StandIn standIn = new snippets.StandIn();

  public static class DebugHookMain {
    /** The count hook cuts the coroutine's 200-step loop off after 100 instructions. */
    @Test
    public void hookStopsTheCoroutine() throws Exception {
      String out = Stdout.of(() -> TestLuaDebugHook.main(new String[0]));
      assertTrue(out, out.contains("false\tscript:9 timeout <100>"));
    }
  }
}
