package ai.d.ai01;

import cytaren.util.GUIUtil;

import ir.ir01.PoemRunner;

import java.util.List;

import javax.swing.JComponent;

import prophecy.common.gui.ProphecyFrame;

import elbetra.sc03.ParserMatch;
import elbetra.sc03.StdGrammar;

/**
 * runs lines like the following:
 * 
 * <div>
 * a window.<br>
 * the window is called "hello".<br>
 * </div>
 *
 */
public class WindowPoemRunner extends PoemRunner {

	public static void main(String[] args) {
		new WindowPoemRunner().run("a window.\n" + "the window is called \"hello world\".\n");
	}

	@Override
	public void run(String poem) {
		// simplify strips trailing dots, so the patterns below carry no dot.
		List<String> lines = PoemUtil.simplify(poem);
		for (String line : lines) {
			runLine(line);
		}
		// The window is shown once, after all lines ran.
		showWindow();
	}

	public void showWindow() {
		ProphecyFrame window = (ProphecyFrame) the("window");
		if (window != null) {
			GUIUtil.showFrame(window);
		} else {
			System.out.println("No window defined, exiting...");
		}
	}

	@Override
	public void runLine(String line) {
		// This is an exact match, so "a window with the ..." falls through.
		if (StdGrammar.matchesFull("\"a window\"", line)) {
			store("window", new ProphecyFrame());
			System.out.println("window made");
		} else {
			// a window with the x in it
			ParserMatch match = StdGrammar.matchFullSilent("\"a window with the \" thing@word \" in it\"", line);
			if (match != null) {
				String thing = match.getLabeledString("thing");
				// The captured word must name something stored by an earlier line.
				JComponent component = (JComponent) the(thing);
				ProphecyFrame window = new ProphecyFrame();
				window.getContentPane().add(component);
				store("window", window);
				System.out.println("window made with " + component);
			} else {
				// the window is called "blabla"
				match = StdGrammar.matchFullSilent("\"the window is called\" space name@stringlit \"\"", line);
				if (match != null) {
					// This needs an earlier window line; otherwise the lookup finds nothing.
					ProphecyFrame window = (ProphecyFrame) the("window");
					String name = StdGrammar.unquote(match.getLabeledString("name"));
					window.setTitle(name);
					System.out.println("window is now labeled: " + name);
				} else {
					unknownLine(line);
				}
			}
		}
	}

}
