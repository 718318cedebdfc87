/*
 * When the trimmed input names an existing directory, offers to drop it from the standard dirs if
 * its path is listed, or to save it otherwise. It always adds the "standard dirs" listing command,
 * since failures while checking the path are caught and printed.
 */
package rua.exp.rua01.miscmodules;

import java.io.File;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class StandardDirsModule extends RuaModule {

  public StandardDirsModule() {
    super("StandardDirs");
  }

  @Override
  public void listActions(ListActionsEnv env) {
    final String input = env.getTrimmedInput();

    if (input.length() != 0)
      try {
        File file = new File(input);
        if (file.isDirectory()) {
          if (ruaData.standardDirs.contains(file.getPath()))
            env.add(new ADropStandardDir(ruaData, file));
          else
            env.add(new ASaveDir(ruaData, file));
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }

    env.addCmd("standard dirs", new AShowStandardDirs(ruaData));
  }

}
