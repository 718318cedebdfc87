/*
 * Builds a new Script of exactly ten examples on each makeScript call, taking each example from
 * one call to the supplied ExampleMaker.
 */
package net.welvano.tb.tb01.crispengine;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.ScriptMaker;

public class QuickScriptMaker implements ScriptMaker {

  private ExampleMaker exampleMaker;

  public QuickScriptMaker(ExampleMaker exampleMaker) {
    this.exampleMaker = exampleMaker;
  }

  @Override
  public Script makeScript() {
    Script s = new Script();
    for (int i = 0; i < 10; i++) {
      s.add(exampleMaker.makeExample());
    }
    return s;
  }

}
