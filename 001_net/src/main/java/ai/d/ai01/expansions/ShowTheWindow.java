package ai.d.ai01.expansions;

import ai.d.ai01.WindowPoemRunner;

/**
 * The packaged expansion of the line "show the window": shows the window an earlier line made.
 */
public class ShowTheWindow extends WindowPoemRunner {

	@Override
	public void runLine(String line) {
		showWindow();
	}

}
