package net.welvano.tb.tb13;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** The first commit's ArrayOptTest is a main, run by ArrayOptMain. */
@RunWith(Suite.class)
@Suite.SuiteClasses({FirstCommitTests.ArrayOptMain.class})
public class FirstCommitTests {
  public static class ArrayOptMain {
    /** Keys 1 to 99 set in order all land in the table's array part. */
    @Test
    public void keysInOrderFillTheArrayPart() {
      PrintStream stdout = System.out;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      System.setOut(new PrintStream(out, true));
      try {
        ArrayOptTest.main(new String[0]);
      } finally {
        System.setOut(stdout);
      }
      assertTrue(out.toString(), Integer.parseInt(out.toString().trim()) >= 99);
    }
  }
}
