/*
 * Offers one command, youtube, whose action opens a download dialog tied to the player's control.
 */
package ruap.exp.ruap03.modules.youtube;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class YoutubeModule extends RuaModule{

	public void listActions(ListActionsEnv env) {
		// Listed only while youtube starts with the left-trimmed input; a new action is made on
		// each listing.
		env.addCmd("youtube", new AYoutube());
	}

	static class AYoutube extends Action{
		AYoutube(){ super("Download song from YouTube"); }
		public void run(ActionEnv env){ new YoutubeDownloadDialog(env.getControl()).setVisible(true); }
	}
}
