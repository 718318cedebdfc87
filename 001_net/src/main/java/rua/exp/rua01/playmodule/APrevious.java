/*
 * An action that moves the player back to the previous playlist song through the environment's
 * control.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class APrevious extends Action {

  public APrevious() {
    super("Play previous song in playlist");
  }

  @Override
  public void run(ActionEnv env) {
    env.getControl().previous();
  }

}
