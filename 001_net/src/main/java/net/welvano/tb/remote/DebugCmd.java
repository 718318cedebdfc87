/*
 * Runs a command through a Runner with debugging on and returns the collected DebugOutput. Any
 * Throwable is stored in its exception field instead of being thrown.
 */
package net.welvano.tb.remote;

import java.io.IOException;

public class DebugCmd {

  public static DebugOutput debugCmd(String cmd, String input, ServerConnection serverConnection) throws IOException {
    Runner runner = new Runner(cmd, input, serverConnection);
    DebugOutput deb = runner.debugOn();
    try {
      deb.result = runner.doIt();
    } catch (Throwable e) {
      deb.exception = e;
    }
    return deb;
  }

  public static void main(String[] args) throws IOException {
    System.out.println(debugCmd("#97", null, new ServerConnection()).toJSON().toString());
  }
}
