/*
 * Action that shows one directory as a menu of further actions: go up, reload, play each audio
 * file, browse each subdirectory, and add all its audio files at once. Picking a directory entry
 * runs a new ABrowseDir, so browsing moves level by level through this same run method, and each
 * run stores the directory in the config as the recently browsed one.
 */
package ruap.exp.ruap02.browsemodule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.playmodule.APlayAudioFile;

import ruap.db.RuaData;
import ruap.util.RuapUtil;

public class ABrowseDir extends Action{
   private File dir;
   private RuaData ruaData;

   /**
    * Canonicalizes the path and labels the entry "Browse <path>".
    */
   public ABrowseDir(RuaData ruaData, File dir) {
      super("");
      this.ruaData = ruaData;
      this.dir = RuapUtil.canonicalizePath(dir);
      setText("Browse "+this.dir.getPath());
   }

   /**
    * Keeps the given label and does not canonicalize; run uses it for the Up and Reload entries.
    */
   public ABrowseDir(RuaData ruaData, File dir, String text) {
      super(text);
      this.ruaData = ruaData;
      this.dir = dir;
   }

   public void run(ActionEnv env) {
      // listFiles returns null for a directory that cannot be read or is gone; it is then shown
      // empty.
      File[] files = dir.listFiles();
      if(files == null)
         files = new File[0];
      List<Action> actions = new ArrayList<Action>();

      File parentFile = dir.getParentFile();
      // At a filesystem root getParentFile is null, so no Up entry is offered.
      if(parentFile != null && parentFile.isDirectory())
         actions.add(new ABrowseDir(ruaData, parentFile, "Up (to "+parentFile.getPath()+")"));

      actions.add(new ABrowseDir(ruaData, dir, "Reload this directory"));

      int numAudioFiles = 0;
      for(File file : files)
         if(file.isFile() && RuapUtil.isAudioFile(file)){
            actions.add(new APlayAudioFile(env.getControl(),file));
            numAudioFiles++;
         }

      // A second pass over the same array puts every audio file entry before any subdirectory
      // entry.
      for(File file : files)
         if(file.isDirectory())
            actions.add(new ABrowseDir(ruaData, file));

      // Add-all is offered only when at least one audio file was found.
      if(numAudioFiles != 0)
         actions.add(new AAddAllFiles(dir));

      env.showChoices("Browsing: "+dir.getPath()+"\n(Press Esc when done)", actions);
      // BrowseModule reads this value to offer the "browse" command later.
      ruaData.config.setRecentlyBrowsedDir(dir.getPath());
   }


}
