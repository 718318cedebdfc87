/*
 * An action that pauses playback through the running environment's control.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class APause extends Action {

  public APause() {
    super("Pause");
  }

  @Override
  public void run(ActionEnv env) {
    env.getControl().pause();
  }

}
