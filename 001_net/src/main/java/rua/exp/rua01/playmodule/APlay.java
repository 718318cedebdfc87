/*
 * An action that starts the playlist at its current entry, or its first if none is current.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class APlay extends Action {

  public APlay() {
    super("Play the playlist");
  }

  @Override
  public void run(ActionEnv env) {
    env.getControl().playPlaylist();
  }

}
