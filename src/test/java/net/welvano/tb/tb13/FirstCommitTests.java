package net.welvano.tb.tb13;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import snippets.Stdout;

/** The first commit's ArrayOptTest is a main, run by ArrayOptMain. */
@RunWith(Suite.class)
@Suite.SuiteClasses({FirstCommitTests.ArrayOptMain.class})
public class FirstCommitTests {
  public static class ArrayOptMain {
    /** Keys 1 to 99 set in order all land in the table's array part. */
    @Test
    public void keysInOrderFillTheArrayPart() throws Exception {
      String out = Stdout.of(() -> ArrayOptTest.main(new String[0]));
      assertTrue(out, Integer.parseInt(out.trim()) >= 99);
    }
  }
}
