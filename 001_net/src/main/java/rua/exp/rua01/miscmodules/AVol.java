/*
 * Sets the volume from input such as "vol 80"; input not starting with "vol", or with no integer
 * after it, is ignored.
 */
package rua.exp.rua01.miscmodules;

import cytaren.util.StringUtil;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AVol extends Action {

  public AVol() {
    super("Set volume");
    setShortcut("vol [0-140]");
  }

  @Override
  public void run(ActionEnv env) {
    String s = env.getLTrimmedInput();
    if (!s.startsWith("vol"))
      return;
    s = s.substring("vol".length());
    s = s.trim();
    if (StringUtil.isInteger(s))
      env.getControl().setVolume(Integer.parseInt(s));
  }

}
