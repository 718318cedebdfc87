package net.welvano.tb.tb11;

/**
 * What Talk talks to: it is given each line the user types and asked what to say before each prompt.
 */
public interface TalkBrain {
  /** Null if there is nothing to say. */
  String getOutput();

  void processInput(String input);
}
