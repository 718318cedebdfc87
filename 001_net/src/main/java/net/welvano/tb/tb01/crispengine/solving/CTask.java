package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.StaticVerifier;

/**
 * A task to solve: public examples the solver learns from and, optionally, secret examples the
 * solver never sees, which a solution must pass as well (so it generalizes). solution is set once
 * a solver found one.
 */
public class CTask {
  public String name;
  public Solution solution;
  private ScriptMaker scriptMaker;
  private ScriptMaker secretScriptMaker;

  public CTask(String name, ScriptMaker scriptMaker) {
    this(name, scriptMaker, null);
  }

  public CTask(String name, ScriptMaker scriptMaker, ScriptMaker secretScriptMaker) {
    this.name = name;
    this.scriptMaker = scriptMaker;
    this.secretScriptMaker = secretScriptMaker;
  }

  /** The public examples. */
  public Script makeScript() {
    return scriptMaker.makeScript();
  }

  public boolean verify(Solution solution) {
    return StaticVerifier.verify(makeScript(), solution)
      && (secretScriptMaker == null || StaticVerifier.verify(secretScriptMaker.makeScript(), solution));
  }

  public boolean solved() {
    return solution != null;
  }
}
