/*
 * Builds a Command with one PossibleInterpretation holding Java code. SCRunner turns the command
 * into that Java and runs it, and the test checks the system property the code sets.
 */
package elbetra.sc01;

import static org.junit.Assert.*;

import net.welvano.tb.tb20.Database;

import org.junit.Test;

/** SCTest's job: a Command's PossibleInterpretation gives its Java, which runs through DynamicJava. */
public class SCRunnerTest {

  @Test
  public void runsTheInterpretation() throws Exception {
    Database db = new Database();
    String cmdID = db.add(db.newID(), "Command", "remember \"hello\"");
    db.addFull(db.newID(), "PossibleInterpretation", "", "for", cmdID, "Java", "System.setProperty(\"sc.test\", \"hello\");");
    SCRunner runner = new SCRunner(db);
    runner.run(runner.toJava(cmdID));
    assertEquals("hello", System.getProperty("sc.test"));
  }
}
