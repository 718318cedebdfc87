/*
 * An action that shuts the whole player down through the command box's control.
 */
package rua.exp.rua01.miscmodules;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AExit extends Action {

  public AExit() {
    super("Exit player");
  }

  @Override
  public void run(ActionEnv env) {
    env.getControl().shutdown();
  }

}
