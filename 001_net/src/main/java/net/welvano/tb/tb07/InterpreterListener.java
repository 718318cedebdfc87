package net.welvano.tb.tb07;

import cytaren.util.Tree;

/**
 * Told what a TBInterpreter does: messages along the way and the result of each command.
 */
public interface InterpreterListener {

  public void message(String m);

  public void result(Tree result);

}
