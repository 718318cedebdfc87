/*
 * Runs a window where the user types a description and gets a Swing component back. Pressing Enter
 * records the text for autocomplete and runs doIt, which finds or creates a task entry in the
 * local database and gathers the code entries pointing to it. When none exist, doIt first tries an
 * automatic solver. It then shows a table to pick from, the evaluated component with a feedback
 * line, or a prompt to suggest code. Code suggested in the CoderView dialog is stored against the
 * task and doIt runs again. These steps share state through data and sourceCode, which the F3
 * action displays.
 */
package net.welvano.tb.tb25;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import eye.eye03.MiddleComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb16.AutoCompleteDB;
import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

import net.welvano.tb.common.LuaUtil;

import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.RightAlignedLine;
import prophecy.common.gui.SingleComponentPanel;

/**
 * The main window of Text2GUI: a text field where you type in a description
 * of what you need, and it tries to produce a GUI component for that.
 */
public class Text2GUI {

	private final SingleComponentPanel guiPanel;
	private final JTextField textField;
	private final JBetterLabel lblStatus;
	private final JButton btnShowSourceCode;
	/**
	 * Java text of the component most recently built. doIt clears it and makeSolutionComponent
	 * sets it, so F3 shows nothing until a component has been built.
	 */
	private String sourceCode;
	private T2GData data = new T2GData();
	/**
	 * mw keeps a reference to data, which is why assigning data.db later in the constructor still
	 * reaches it.
	 */
	private T2GMiddleware mw = new T2GMiddleware(data);
	
	public static void main(String[] args) {
		LocalBrain.startInProcessIfNotThere();
		new Text2GUI();
	}

	public Text2GUI() {
		ProphecyFrame frame = new ProphecyFrame("Text2GUI 0.2 Preview");
		guiPanel = new SingleComponentPanel(new JBetterLabel("Type something to see something.", SwingConstants.CENTER));
		lblStatus = new JBetterLabel(" ");
		textField = new JTextField();
		data.autoCompleteDB = new AutoCompleteDB();
		data.autoCompleteDB.installSimpleAutoComplete(textField);
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Selecting all the text lets the next typed query replace the old one.
				textField.selectAll();
				data.autoCompleteDB.suckUp(textField);
				doIt();
			}
		});
		// Must be assigned before any Enter press reaches doIt, which uses the database through
		// mw.
		data.db = FloraUtil.connectToLocal("TextToGUI", "TextToGUITest");
		AbstractAction showSourceCode = new AbstractAction("Show source code (F3)...") {
			public void actionPerformed(ActionEvent e) {
				if (sourceCode != null)
					GUIUtil.showText("GUI Java source code", sourceCode);
			}
		};
		btnShowSourceCode = new JButton(showSourceCode);
		// Bound in the window-wide input map so F3 works wherever focus is inside the frame, not
		// only on the button.
		btnShowSourceCode.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "showSourceCode");
		btnShowSourceCode.getActionMap().put("showSourceCode", showSourceCode);
		btnShowSourceCode.setEnabled(false);
		JComponent topButtons = new RightAlignedLine(btnShowSourceCode);
		JMenuBar menuBar = makeMenuBar();
		frame.setJMenuBar(menuBar);
		frame.getContentPane().setLayout(new LetterLayout("C", "G", "G", "T", "S").setBorder(10));
		frame.getContentPane().add("G", guiPanel);
		frame.getContentPane().add("T", textField);
		frame.getContentPane().add("S", lblStatus);
		frame.getContentPane().add("C", topButtons);
		frame.setVisible(true);
	}

	private JMenuBar makeMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Views");
		menu.add(new JMenuItem(new AbstractAction("New Coder View") {
			public void actionPerformed(ActionEvent e) {
				suggestSolutionFor("Put description here");
			}
		}));
		menuBar.add(menu);
		return menuBar;
	}

	private void doIt() {
		final String input = textField.getText();
		String idTask = mw.findTaskDescription(input);
		String status;
		if (idTask != null)
			status = "Existing task found: " + idTask + ". ";
		else {
			idTask = mw.saveTaskDescription(input);
			status = "New task created: " + idTask + ". ";
		}
		// Copied into a new ArrayList so the solver's result can be appended without changing the
		// list the lookup returned.
		List<DatabaseAPI.ListEntry> triggerables = new ArrayList<DatabaseAPI.ListEntry>(mw.findTriggerables(idTask));
		if (triggerables.isEmpty()) {
			status += "Trying to solve. ";
			String idTriggerable = tryToSolve(idTask);
			if (idTriggerable != null) {
				status += "Solved (" + idTriggerable + "). ";
				triggerables.add(data.db.get(idTriggerable, "tdp"));
			} else
				status += "Not solved yet. ";
		}
		status += "Triggerables found: " + triggerables.size() + ". ";
		JComponent c;
		sourceCode = null;
		// Two or more entries show a table where double-clicking a row builds that entry's
		// component. Exactly one entry is built at once, and none leaves c null.
		if (triggerables.size() >= 2) {
			final TriggerablesTable table = new TriggerablesTable(triggerables);
			// idTask is reassigned above, so this final copy is what the anonymous listener
			// captures.
			final String idTaskFinal = idTask;
			table.onDoubleClick.addListener(new Runnable() {
				public void run() {
					DatabaseAPI.ListEntry item = table.getSelectedItem();
					if (item != null)
						selectTriggerable(idTaskFinal, item.id);
				}
			});
			c = new JScrollPane(table);
			status += "Showing list. ";
		} else {
			String idTriggerable = triggerables.isEmpty() ? null : triggerables.get(0).id;
			if (idTriggerable != null) {
				// Any Throwable from evaluation is caught so the window stays usable and the
				// status line shows the exception text.
				try {
					c = makeSolutionComponent(idTask, idTriggerable);
					status += "Component displayed: " + c.getClass().getName() + ". ";
				} catch (Throwable e) {
					e.printStackTrace();
					status += "Error: " + e.toString() + ". ";
					c = null;
				}
			} else
				c = null;
		}
		// The placeholder text depends on whether entries existed. With entries, a null c means
		// evaluation failed; without them, no solution is known yet.
		if (c == null) {
			JPanel p = new JPanel(new LetterLayout("T", "B"));
			p.add("T", new JBetterLabel(!triggerables.isEmpty() ? "Error" : "Still waiting for a solution for this one.", SwingConstants.CENTER));
			p.add("B", new JButton(new AbstractAction(!triggerables.isEmpty() ? "Suggest a solution..." : "Suggest one...") {
				public void actionPerformed(ActionEvent e) {
					suggestSolutionFor(input);
				}
			}));
			c = new MiddleComponent(new CenteredLine(p));
			btnShowSourceCode.setEnabled(false);
		} else
			btnShowSourceCode.setEnabled(true);
		guiPanel.setComponent(c);
		setStatus(status);
	}

	/**
	 * Used from the table's double-click. Unlike doIt, it catches nothing and leaves the status
	 * line as it was.
	 */
	private void selectTriggerable(String idTask, String idTriggerable) {
		JComponent c = makeSolutionComponent(idTask, idTriggerable);
		guiPanel.setComponent(c);
	}

	/**
	 * Reads the entry's description as Java source, evaluates it through the middleware, applies
	 * placement, and stacks the result above a feedback line. sourceCode is set before evaluation,
	 * so F3 shows the source even if evaluation then throws.
	 */
	private JComponent makeSolutionComponent(String idTask, String idTriggerable) {
		String java = data.db.getDesc(idTriggerable);
		sourceCode = java;
		Component theComponent = T2GMiddleware.handlePlacement(T2GMiddleware.makeComponentFromJavaX(java));
		JComponent c = new JPanel(new LetterLayout("C", "C", "F"));
		c.add("C", theComponent);
		c.add("F", makeFeedbackLine(idTask, idTriggerable));
		return c;
	}

	/**
	 * The dialog opens with the given text as its question and an empty answer. Saving passes the
	 * edited pair to suggestSolution and closes the dialog.
	 */
	private void suggestSolutionFor(final String input) {
		final CoderView dialog = new CoderView(Air.getMiniDB(), input, "");
		dialog.saveTrigger.addListener(new Runnable() {
			public void run() {
				suggestSolution(dialog.getQuestion(), dialog.getAnswer());
				dialog.dispose();
			}
		});
		dialog.setVisible(true);
		dialog.focus();
	}

	/**
	 * Puts the question back into the text field because doIt reads the field, and on that run it
	 * finds the new DirectJava entry. The task lookup mirrors doIt, so the code attaches to an
	 * existing task when one matches.
	 */
	private void suggestSolution(String input, String java) {
		textField.setText(input);
		String idTask = mw.findTaskDescription(input);
		if (idTask == null)
			idTask = mw.saveTaskDescription(input);
		data.db.add("DirectJava", java, "for", idTask);
		doIt();
	}

	/**
	 * A non-null result is the id of a new entry, which doIt then fetches and adds to its list.
	 */
	private String tryToSolve(String idTask) {
		return new ColorToJava().solve(data.db, idTask);
	}

	class FeedbackLine {

		/**
		 * Fixed at construction, so it does not reflect feedback sent from this line afterwards.
		 */
		private final int currentScore; 

		private String idTask;
		String idTriggerable;

		JButton btnPlus, btnMinus;

		FeedbackLine(String idTask, String idTriggerable) {
			this.idTask = idTask;
			this.idTriggerable = idTriggerable;
			btnPlus = new JButton(new AbstractAction("Yes") {
				public void actionPerformed(ActionEvent e) {
					sendFeedback("+1");
				}
			});
			btnMinus = new JButton(new AbstractAction("No") {
				public void actionPerformed(ActionEvent e) {
					sendFeedback("-1");
				}
			});
			// Must run after idTriggerable is assigned, since the Lua query embeds it.
			currentScore = getCurrentScore(); 
		}

		/**
		 * Sums the desc values of every Feedback entry whose "for" pointer is this entry. For
		 * example, one "+1" and two "-1" entries make the script return -1. The id is quoted with
		 * LuaUtil before it is spliced into the script.
		 */
		private int getCurrentScore() {
			String lua =
					"score = 0 for _, le in ipairs(list('td')) do " +
					"  if le.type == 'Feedback' and getPointer(le.id, 'for') == " + LuaUtil.quote(idTriggerable) + "  then " +
					"score = score + le.desc end end return score";
					return Integer.valueOf(data.db.runLua(lua));
		}

		/**
		 * A "+1" also marks the task as solved. Both buttons are disabled after either vote, so
		 * each line sends at most one vote.
		 */
		private void sendFeedback(String desc) {
			data.db.add("Feedback", desc, "for", idTriggerable);
			if (desc.equals("+1"))
				data.db.setPointer(idTask, "solved", "+");
			disable();
			setStatus("Feedback saved for " + idTriggerable + " (" + desc + ")");
		}

		private void disable() {
			btnPlus.setEnabled(false);
			btnMinus.setEnabled(false);
		}

		/**
		 * The voting buttons appear only while the score is zero, and any nonzero score shows only
		 * the score text. So the prompt text always reads "current score: 0".
		 */
		JComponent getComponent() {
			if (currentScore != 0) {
				String text = "Score: " + currentScore;
				return new RightAlignedLine(new JBetterLabel(text));
			} else {
				String text = "Is this good (current score: " + currentScore + ")?";
				return new RightAlignedLine(new JBetterLabel(text), btnPlus, btnMinus);
			}
		}
	}

	private JComponent makeFeedbackLine(String idTask, String idTriggerable) {
		return new FeedbackLine(idTask, idTriggerable).getComponent();
	}

	private void setStatus(final String status) {
		lblStatus.setText(status);
	}
}
