package elbetra.sc03;

import static org.junit.Assert.*;

import org.junit.Test;

/** ObjExpectTest's job: obj/expect statements parse, and the expectations hold against the database they fill. */
public class ObjExpectJobTest {

  @Test
  public void parsesAndInterprets() {
    ObjExpectTest.main(new String[0]);
    try { // A trailing newline is left unconsumed, so the full match fails.
      new ObjExpectParser().matchFull("obj #a Apple\n");
      fail();
    } catch (ParseError e) {}
  }
}
