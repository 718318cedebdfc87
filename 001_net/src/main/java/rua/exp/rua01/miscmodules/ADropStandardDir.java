/*
 * An action that removes one directory from the stored standard directories and then reports the
 * dropped path in the command box.
 */
package rua.exp.rua01.miscmodules;

import java.io.File;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

import ruap.db.RuaData;

public class ADropStandardDir extends Action {

  private RuaData ruaData;
  private File dir;

  public ADropStandardDir(RuaData ruaData, File dir) {
    super("Drop standard directory: " + dir.getPath());
    this.ruaData = ruaData;
    this.dir = dir;
  }

  @Override
  public void run(ActionEnv env) {
    // The path is taken by getPath, the same form ASaveDir adds it in.
    ruaData.standardDirs.dropStandardDir(dir.getPath());
    env.message("Standard directory dropped: " + dir.getPath());
  }

}
