package net.welvano.tb.tb03;

import net.welvano.tb.common.Script;

/**
 * What an engine is asked to solve: the examples of one task.
 */
public class GenericEngineInput {
  public Script examples;
}
