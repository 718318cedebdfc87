package rua.exp.rua01;

import java.util.List;

import javax.swing.JComponent;

/**
 * What a running action can do with the command box.
 */
public interface ActionEnv {
	/** Shows a short message under the command box; it fades after a while. */
	void message(String msg);

	RuapControl getControl();

	/** Shows the component in place of the list of choices. */
	void show(JComponent component);

	/** Shows a list of further actions under the given title. */
	void showChoices(String title, List<Action> actions);

	/** The input as typed when the action was started, without leading blanks. */
	String getLTrimmedInput();
}
