/*
 * An action that moves the player on to the next playlist song through the environment's control.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class ANext extends Action {

  public ANext() {
    super("Play next song in playlist");
  }

  @Override
  public void run(ActionEnv env) {
    env.getControl().next();
  }

}
