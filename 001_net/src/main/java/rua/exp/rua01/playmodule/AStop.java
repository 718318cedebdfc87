/*
 * An action that stops playback without the player moving on to the next song.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AStop extends Action {

  public AStop() {
    super("Stop playing");
  }

  @Override
  public void run(ActionEnv env) {
    env.getControl().manualStop();
  }

}
