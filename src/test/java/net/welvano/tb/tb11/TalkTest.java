/*
 * Pipes text into Talk's standard input and checks that Talk prints one "Talk> " prompt for each
 * line it reads, including the last.
 */
package net.welvano.tb.tb11;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

import snippets.Stdout;

public class TalkTest {

  @Test
  public void promptsUntilTheInputEnds() throws Exception {
    assertEquals("Talk> ", talk("bye\n"));
  }

  @Test
  public void readsEveryLineOfPipedInput() throws Exception {
    assertEquals("Talk> Talk> Talk> ", talk("hello\nworld\nbye\n"));
  }

  /** What Talk prints with the input piped in. */
  private static String talk(String input) throws Exception {
    // The real System.in is restored in finally, so later tests read their own input again even if
    // Talk throws.
    InputStream stdin = System.in;
    System.setIn(new ByteArrayInputStream(input.getBytes()));
    try {
      return Stdout.of(() -> Talk.main(new String[0]));
    } finally {
      System.setIn(stdin);
    }
  }
}
