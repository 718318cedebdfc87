package net.welvano.tb.tb11;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

import snippets.Stdout;

public class TalkTest {

  @Test
  public void promptsUntilTheInputEnds() throws Exception {
    InputStream stdin = System.in;
    System.setIn(new ByteArrayInputStream("bye\n".getBytes()));
    try {
      assertEquals("Talk> ", Stdout.of(() -> Talk.main(new String[0])));
    } finally {
      System.setIn(stdin);
    }
  }

  @Test
  public void readsEveryLineOfPipedInput() throws Exception {
    InputStream stdin = System.in;
    System.setIn(new ByteArrayInputStream("hello\nworld\nbye\n".getBytes()));
    try {
      assertEquals("Talk> Talk> Talk> ", Stdout.of(() -> Talk.main(new String[0])));
    } finally {
      System.setIn(stdin);
    }
  }
}
