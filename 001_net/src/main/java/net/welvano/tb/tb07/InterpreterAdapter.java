/*
 * Implements both InterpreterListener callbacks as no-ops, ignoring messages and results.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;

public class InterpreterAdapter implements InterpreterListener {

  public void message(String m) {

  }

  public void result(Tree result) {

  }

}
