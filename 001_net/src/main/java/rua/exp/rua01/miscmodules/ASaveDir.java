/*
 * An action that adds one directory to the stored standard directories, then confirms the added
 * path in the command box.
 */
package rua.exp.rua01.miscmodules;

import java.io.File;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

import ruap.db.RuaData;

public class ASaveDir extends Action {

  private RuaData ruaData;
  private File dir;

  public ASaveDir(RuaData ruaData, File dir) {
    super("Save as standard directory: " + dir.getPath());
    this.ruaData = ruaData;
    this.dir = dir;
  }

  @Override
  public void run(ActionEnv env) {
    // The path is stored as getPath gives it, the same form ADropStandardDir drops by.
    ruaData.standardDirs.addStandardDir(dir.getPath());
    env.message("Standard directory added: " + dir.getPath());
  }

}
