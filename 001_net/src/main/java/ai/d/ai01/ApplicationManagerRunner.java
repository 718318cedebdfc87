package ai.d.ai01;

import cytaren.util.GUIUtil;
import cytaren.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import prophecy.common.gui.ProphecyFrame;

import elbetra.sc03.ParserMatch;
import elbetra.sc03.StdGrammar;

public class ApplicationManagerRunner {

	private static Map<String, Object> objects = new HashMap<String, Object>();

	public static void main(String[] args) {
		String def = 
				"a table of applications.\n" +
				"a window with the table in it.\n" +
				"the window is called \"Application Manager\".\n";
		List<String> lines = toLines(def);
		for (String line : lines) {
			// Matches any line starting with "a table", e.g. "a table of applications.". It must
			// come before the "a window with the table in it." line, which looks the table up by
			// that key.
			if (StdGrammar.matchesFull("\"a table\" optspace rest@any", line)) {
				store("table", new JScrollPane(new DummyTable()));
				System.out.println("table made");
			} else if (StdGrammar.matchesFull("\"a window.\"", line)) {
				store("window", new ProphecyFrame());
				System.out.println("window made");
			} else {
				// a window with the x in it.
				ParserMatch match = StdGrammar.matchFullSilent("\"a window with the \" thing@word \" in it.\"", line);
				if (match != null) {
					String thing = match.getLabeledString("thing");
					// The key is the captured word, e.g. "table", so it must equal a name passed
					// to store earlier.
					JComponent component = (JComponent) objects.get(thing);
					ProphecyFrame window = new ProphecyFrame();
					window.getContentPane().add(component);
					store("window", window);
					System.out.println("window made with " + component);
				} else {
					// the window is called "blabla".
					match = StdGrammar.matchFullSilent("\"the window is called\" space name@stringlit \".\"", line);
					if (match != null) {
						// This needs an earlier window line; otherwise the lookup finds nothing.
						ProphecyFrame window = (ProphecyFrame) objects.get("window");
						String name = StdGrammar.unquote(match.getLabeledString("name"));
						window.setTitle(name);
						System.out.println("window is now labeled: " + name);
					} else {
						// A line matching no pattern aborts the whole run.
						throw new RuntimeException("huch: " + line);
					}
				}
			}
		}
		ProphecyFrame window = (ProphecyFrame) objects.get("window");
		if (window != null) {
			GUIUtil.showFrame(window);
		} else {
			System.out.println("No window defined, exiting...");
		}
	}
	
	private static void store(String name, Object object) {
		objects.put(name, object);
	}

	private static List<String> toLines(String def) {
		return StringUtil.toLines(def);
	}

}
