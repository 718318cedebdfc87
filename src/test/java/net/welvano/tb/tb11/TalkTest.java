package net.welvano.tb.tb11;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TalkTest {

  @Test
  public void promptsUntilTheInputEnds() throws Exception {
    InputStream stdin = System.in;
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream("bye\n".getBytes()));
    System.setOut(new PrintStream(out, true));
    try {
      Talk.main(new String[0]);
    } finally {
      System.setIn(stdin);
      System.setOut(stdout);
    }
    assertEquals("Talk> ", out.toString());
  }
}
