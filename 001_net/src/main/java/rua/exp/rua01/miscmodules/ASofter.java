/*
 * An action that lowers the volume by step percent through the control given at construction and
 * reports the new level; ALouder adds the same step.
 */
package rua.exp.rua01.miscmodules;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.RuapControl;

public class ASofter extends Action {

  /** Volume change per "softer" or "louder", in percent. */
  public static final int step = 10;

  private RuapControl control;

  public ASofter(RuapControl control) {
    super("Softer (volume -" + step + "%)");
    this.control = control;
  }

  @Override
  public void run(ActionEnv env) {
    // setVolume clamps at 0.
    control.setVolume(control.getVolume() - step);
    // Reading the volume back shows the level after clamping, so 5 minus 10 reports 0.
    env.message("Volume: " + control.getVolume() + "%");
  }

}
