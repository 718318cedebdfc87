/*
 * A TalkBrain that ignores its input and never has output to print.
 */
package net.welvano.tb.tb11;

public class DummyBrain implements TalkBrain {
  @Override
  public String getOutput() {
    return null;
  }

  @Override
  public void processInput(String input) {
  }
}
