/*
 * Adds "load playlist" and "save playlist" commands that open a Swing file chooser filtered to
 * .m3u files and pass the chosen file to the control's loadPlaylist or savePlaylist. Both dialogs
 * start in the recently browsed directory from the config and open with no parent window.
 */
package ruap.exp.ruap03.modules;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class PlaylistModule extends RuaModule{

   public void listActions(ListActionsEnv env) {
      env.addCmd("load playlist", new ALoadPlaylist());          
      env.addCmd("save playlist", new ASavePlaylist());
   }

   static class ALoadPlaylist extends Action{
      ALoadPlaylist(){ super("Load playlist (from .m3u file)"); }
      public void run(ActionEnv env){
         // If no directory has been browsed yet and the value is null, JFileChooser starts in the
         // user's default directory.
         JFileChooser fileChooser = new JFileChooser(env.getControl().getRuaData().config.getRecentlyBrowsedDir());
         fileChooser.setFileFilter(new FileNameExtensionFilter(".m3u (WinAmp-compatible) playlist", "m3u"));
         // The dialog blocks until closed; on cancel or error the result is not APPROVE_OPTION and
         // nothing is loaded.
         if(fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION){
            File file = fileChooser.getSelectedFile();
            if(file != null)
               env.getControl().loadPlaylist(file);
         }
      }
   }

   static class ASavePlaylist extends Action{
      ASavePlaylist(){ super("Save playlist as .m3u"); }
      public void run(ActionEnv env){
         JFileChooser fileChooser = new JFileChooser(env.getControl().getRuaData().config.getRecentlyBrowsedDir());
         fileChooser.setFileFilter(new FileNameExtensionFilter(".m3u (WinAmp-compatible) playlist", "m3u"));
         // The name is passed on as typed; the extension filter does not append ".m3u" when
         // saving.
         if(fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
            File file = fileChooser.getSelectedFile();
            if(file != null)
               env.getControl().savePlaylist(file);
         }
      }
   }
}
