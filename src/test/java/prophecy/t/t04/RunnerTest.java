/*
 * Tests Runner and ExUtil2: an Expandable runs through the runnable it expands to, a RunnableC
 * gets the runner and its result is converted, and a non-runnable value is returned as it is.
 */
package prophecy.t.t04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cytaren.util.IRunnable;

import org.junit.Test;

import prophecy.m.m30.Expandable;
import prophecy.t.t01.RunnableC;

public class RunnerTest {

  @Test
  public void runsWhatTheObjectExpandsTo() {
    final IRunnable<Object> runnable = () -> "ran";
    Expandable expandable = () -> runnable;
    Runner runner = new Runner();
    assertEquals("ran", runner.run(expandable));
    RunnableC c = r -> "C:" + r.run(expandable);
    assertEquals("C:ran", ExUtil2.runAndConvert(c, String.class));
    assertFalse(runner.runB("plain").isSuccess());
    assertEquals("plain", ExUtil2.runIfRunnable("plain"));
    // The outer runnable returns the inner one, which returns "end", so two runs happen before the
    // result stops being runnable.
    assertEquals("end", runner.runWhileRunnable((IRunnable<Object>) () -> (IRunnable<Object>) () -> "end"));
  }

  @Test(expected = IllegalStateException.class)
  public void runRethrowsWhatTheRunnableThrew() {
    new Runner().run((IRunnable<Object>) () -> { throw new IllegalStateException("failed"); });
  }
}
