/*
 * Action that collects the audio files lying directly in one directory, not in its subdirectories,
 * and hands them to the control in a single addToPlaylist call.
 */
package ruap.exp.ruap02.browsemodule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

import ruap.util.RuapUtil;

public class AAddAllFiles extends Action{
   private File dir;

   public AAddAllFiles(File dir) {
      super("Add all songs to playlist");
      this.dir = dir;
   }

   public void run(ActionEnv env) {
      File[] files = dir.listFiles();
      List<File> audioFiles = new ArrayList<File>();
      // Only regular files that RuapUtil.isAudioFile accepts are kept, in the order listFiles
      // returns them.
      for(File file : files)
         if(file.isFile() && RuapUtil.isAudioFile(file))
            audioFiles.add(file);
      env.getControl().addToPlaylist(audioFiles);
   }
}
