/*
 * Tests two Sandbox features: the instruction limit that stops runaway Lua, and the run log a
 * second sandbox can replay. The first test lowers LuaTimeOutSandbox.defaultTimeout, a static
 * shared by all sandboxes, and restores it in finally. The second logs to a temporary file code
 * that sets a variable, reads the clock and calls a non-replayable function. It then reads the
 * file back and replays it into a fresh sandbox.
 */
package net.welvano.tb.tb12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welvano.tb.common.LuaTimeOutSandbox;
import net.welvano.tb.common.RunLogUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class SandboxTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test(timeout = 60000)
  public void instructionLimitStopsAnEndlessLoopOnly() {
    // The limit is static, so the old value is put back in finally for other tests. The 10000 set
    // here is the limit the error message reports as <10k>.
    long defaultTimeout = LuaTimeOutSandbox.defaultTimeout;
    LuaTimeOutSandbox.defaultTimeout = 10000;
    try {
      Sandbox sandbox = new Sandbox(null);
      LuaTimeOutSandbox.ResultWithStats sum =
        sandbox.callLuaWithStats("local s = 0 for i = 1, 100 do s = s + i end return s", "sum");
      assertEquals(5050, sum.result.toint());
      // The loop must cost more than 100 instructions, because it runs 100 times, yet stay under
      // the 10000 limit that the endless loop then hits.
      assertTrue(sum.instructions > 100 && sum.instructions < 10000);
      try {
        sandbox.runLua("while true do end");
        fail("endless loop not stopped");
      } catch (LuaError e) {
        assertTrue(e.getMessage(), e.getMessage().contains("timeout <10k>"));
      }
    } finally {
      LuaTimeOutSandbox.defaultTimeout = defaultTimeout;
    }
  }

  /** Every entry the run log writer writes reads back as the same entry, and replay stops at a non-replayable call. */
  @Test
  public void runLogReadsBackEveryEntryTypeAndReplays() throws Exception {
    File file = folder.newFile();
    Sandbox sandbox = sandboxWithBeep();
    sandbox.setRunLogWriter(new FileWriter(file));
    sandbox.setInner("x", "at ");
    // os.time() makes this run non-deterministic, so its NonDetEntry follows the RunCodeEntry for
    // this code.
    sandbox.runLua("t = x .. os.time()");
    sandbox.runLua("beep()");
    sandbox.closeRunLogWriter();

    List<RunLogEntry> log = RunLogUtil.fromFile(file.getPath());
    List<Class<?>> types = new ArrayList<>();
    for (int i = 0; i < log.size(); i++) {
      types.add(log.get(i).getClass());
      // Each entry read from the file must serialise to the same JSON as the sandbox's own log
      // entry at that position.
      assertEquals(sandbox.getRunLog().get(i).toJSON().toString(), log.get(i).toJSON().toString());
    }
    assertEquals(Arrays.asList(SetVarEntry.class, RunCodeEntry.class, NonDetEntry.class, RunCodeEntry.class,
      NonReplayableEntry.class), types);

    Thread.sleep(5);
    Sandbox replay = sandboxWithBeep();
    try {
      replay.replayRunLogFast(log);
      fail("non-replayable call replayed");
    } catch (LuaError e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Non-replayable function called: beep"));
    }
    // Replay stopped at beep, after the variable, the clock reading and the assignment were
    // replayed, so t must match the recorded value.
    assertEquals(sandbox.get("t").tojstring(), replay.get("t").tojstring());
  }

  /**
   * Both the recording sandbox and the replaying one register beep the same way, as a
   * non-replayable function that returns nil, so the replay reaches it and throws.
   */
  private static Sandbox sandboxWithBeep() {
    Sandbox sandbox = new Sandbox(null);
    sandbox.addNonReplayableFunction("beep", new ZeroArgFunction() {
      @Override public LuaValue call() { return NIL; }
    });
    return sandbox;
  }
}
