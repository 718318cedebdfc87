package net.welvano.tb.tb01.crispengine;

import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Makes a new (usually random) example of a task on each call.
 */
public interface ExampleMaker {
  public Example makeExample();
}
