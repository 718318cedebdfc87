/*
 * An action that resumes paused playback through the running environment's control.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AResume extends Action {

  public AResume() {
    super("Resume");
  }

  @Override
  public void run(ActionEnv env) {
    env.getControl().resume();
  }

}
