/*
 * Offers to play the typed input when it names an existing file, lists recently played files
 * newest first, and adds the fixed transport commands.
 */
package rua.exp.rua01.playmodule;

import java.io.File;
import java.util.List;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class PlayModule extends RuaModule {

  public PlayModule() {
    super("PlayModule");
  }

  @Override
  public void listActions(ListActionsEnv env) {
    final String input = env.getTrimmedInput();

    if ((input.length() != 0))
      try {
        File file = new File(input);
        if (file.isFile()) {
          env.add(new APlayAudioFile(control, file));
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }

    List<String> recentFiles = ruaData.recentFiles.get();
    // Walks the recent list from its end; the last three entries are always considered, older ones
    // only once something is typed. For example, with 10 entries and empty input only indices 9, 8
    // and 7 are offered, and each only if it still exists as a file.
    for (int i = recentFiles.size() - 1; i >= 0; i--) {
      String file = recentFiles.get(i);
      boolean show = false;
      if (i >= recentFiles.size() - 3)
        show = true;
      else if (env.getTrimmedInput().length() != 0)
        show = true;
      if (show)
        if (new File(file).isFile())
          env.addSubstr(file, new APlayAudioFile(control, new File(file)));
    }

    env.addCmd("play", new APlay());
    env.addCmd("stop", new AStop());
    env.addCmd("pause", new APause());
    env.addCmd("resume", new AResume());
    env.addCmd("previous", new APrevious());
    env.addCmd("next", new ANext());
  }

}
