/*
 * Registers playback commands for the command input: duplicate, loop and un-loop the current song,
 * loop the whole playlist, and, only when Ruap02.experimental is set, take over an already running
 * player. Each action is a small nested class whose run forwards to one method on the control
 * taken from the ActionEnv.
 */
package ruap.exp.ruap03.modules;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

import ruap.exp.ruap02.Ruap02;

public class GeekyModule extends RuaModule{

   public void listActions(ListActionsEnv env) {
      env.addCmd("dup", new ADup());          
      env.addCmd("loop", new ALoop());
      env.addCmd("unloop", new AUnloop());
      env.addCmd("loop all", new ALoopAll());
      // The flag is read on every listing, so a change shows at the next listActions call.
      if(Ruap02.experimental)
         env.addCmd("takeover", new ATakeOver());
   }

   static class ADup extends Action{
      ADup(){ super("Duplicate current song in playlist (play it again after it ends)"); }
      public void run(ActionEnv env){ env.getControl().dup(); }
   }

   static class ALoop extends Action{
      ALoop(){ super("Loop current song"); }
      public void run(ActionEnv env){ env.getControl().loopCurrentSong(); }
   }

   static class AUnloop extends Action{
      AUnloop(){ super("Un-loop current song"); }
      public void run(ActionEnv env){ env.getControl().unloopCurrentSong(); }
   }

   static class ALoopAll extends Action{
      ALoopAll(){ super("Loop the whole playlist"); }
      public void run(ActionEnv env){ env.getControl().loopAll(); }
   }

   static class ATakeOver extends Action{
      ATakeOver(){ super("Grasp control over previously started player instance"); }
      public void run(ActionEnv env){ env.getControl().takeOverExistingPlayer(); }
   }
}
