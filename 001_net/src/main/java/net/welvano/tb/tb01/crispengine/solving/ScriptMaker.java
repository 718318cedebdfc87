package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;

/**
 * Source of the examples a task is solved from.
 */
public interface ScriptMaker {
  public Script makeScript();
}
