/*
 * Offers browse actions for the command input: "browse" reopens the recently browsed directory if
 * it still exists, and otherwise a typed path naming an existing directory becomes an ABrowseDir
 * entry.
 */
package ruap.exp.ruap02.browsemodule;

import java.io.File;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class BrowseModule extends RuaModule{

   public BrowseModule() {
      super("BrowseModule");
   }

   public void listActions(ListActionsEnv env) {
      String input = env.getTrimmedInput();
      String recentDir = ruaData.config.getRecentlyBrowsedDir();
      // Any prefix of "browse" matches, the empty input too, so an empty input still offers
      // "browse"; when this branch fires, the input is not tried as a path.
      if(recentDir != null && "browse".startsWith(env.getTrimmedInput()) && new File(recentDir).isDirectory())
         env.addCmd("browse", new ABrowseDir(ruaData, new File(recentDir)));
      else if(input.length() != 0){
         try{
            File file = new File(input);
            if(file.isDirectory())
               env.add(new ABrowseDir(ruaData, file));
         }
         catch(Throwable t){ t.printStackTrace(); }
      }
   }
}
