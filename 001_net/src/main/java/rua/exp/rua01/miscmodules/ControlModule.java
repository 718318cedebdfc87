/*
 * Offers fixed commands for volume steps, exit and homepage, plus the volume action while the
 * typed input could still be, or starts with, "vol".
 */
package rua.exp.rua01.miscmodules;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class ControlModule extends RuaModule {

  public ControlModule() {
    super("Misc Control");
  }

  @Override
  public void listActions(ListActionsEnv env) {
    env.addCmd("softer", new ASofter(control));
    env.addCmd("louder", new ALouder(control));
    env.addCmd("exit", new AExit());
    env.addCmd("homepage", new AHomepage());

    String ltrim = env.getLTrimmedInput();

    // Only the first up-to-three characters are compared, so empty input, "v" and "vol 80" all
    // offer AVol, while "x" does not.
    if ("vol".startsWith(ltrim.substring(0, Math.min("vol".length(),
        ltrim.length()))))
      env.add(new AVol());
  }

  @SuppressWarnings("unused")
  private String getCmd(ListActionsEnv env) {
    final String s = env.getLTrimmedInput();
    int i = s.indexOf(' ');
    if (i >= 0)
      return s.substring(0, i);
    else
      return s;
  }

}
