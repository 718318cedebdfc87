/*
 * An action that raises the volume by ASofter's step through the control given at construction,
 * then reports the level.
 */
package rua.exp.rua01.miscmodules;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.RuapControl;

public class ALouder extends Action {

  private RuapControl control;

  public ALouder(RuapControl control) {
    super("Louder (volume +" + ASofter.step + "%)");
    this.control = control;
  }

  @Override
  public void run(ActionEnv env) {
    // setVolume clamps at the player's maximum.
    control.setVolume(control.getVolume() + ASofter.step);
    // The volume is read back rather than the sum reused, so the message shows the level after
    // clamping.
    env.message("Volume: " + control.getVolume() + "%");
  }

}
