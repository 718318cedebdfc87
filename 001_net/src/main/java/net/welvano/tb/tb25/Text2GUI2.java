/*
 * Shows a Swing window where the user types a request into a search box, searches a code database
 * for matching snippets, and lists the hits in a table in the lower pane. When a hit is run, the
 * pane shows a GUI built from that hit's code, with a line for voting on it. A coder dialog lets
 * the user submit a new solution. Searches run on demand or from a timer once the text settles,
 * and each search rebuilds the table and the lower pane. The shown source code, the submitted
 * input and the user name are held in fields shared by these paths.
 */
package net.welvano.tb.tb25;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Log;
import cytaren.util.ScalingSplitPane;
import cytaren.util.StringUtil;
import cytaren.util.SwingTimerHelper;

import eye.eye03.MiddleComponent;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb16.AutoCompleteDB;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

import prophecy.common.ClassData;
import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.Renderable;
import prophecy.common.gui.RightAlignedLine;
import prophecy.common.gui.SingleComponentPanel;

public class Text2GUI2 {
    public static final String version = "0.5";
    private final SingleComponentPanel guiPanel;
    private final JTextArea textArea;
    private final JBetterLabel lblStatus;
    private final JButton btnShowSourceCode;
    private final ClassData classData = ClassData.get(this);
    private final JPanel mainPanel;

    /**
     * Stays null when the central connection fails; the results table receives it as is.
     */
    private DatabaseClient dbLink;

    /**
     * Code of the selected or running hit, or null; the F3 button is enabled only while it is
     * non-null.
     */
    private String sourceCode;

    private T2GData2 data = new T2GData2();
    private String userName;
    /**
     * Text of the last search, so the timer does not search the same text twice.
     */
    private String submittedInput;
    private TriggerablesTable2 triggerablesTable;
    private JCheckBox cbAutoSearch;

    public static void main(String[] args) {
	new Text2GUI2(false, false).showFrame();
    }

    /**
     * Needs the constructor to have built mainPanel, and runs a first search on the initial, empty
     * text once the window is visible.
     */
    public void showFrame() {
	ProphecyFrame jf = new ProphecyFrame("Text2GUI " + version);
	System.out.println("Frame made");
	jf.setJMenuBar(makeMenuBar());
	jf.getContentPane().add(mainPanel);
	jf.setVisible(true);
	System.out.println("Frame visible");
	doIt();
    }

    public Text2GUI2(boolean useLocalBrain, boolean useOldDB) {
	this.guiPanel = new SingleComponentPanel();
	this.lblStatus = new JBetterLabel(" ");
	this.textArea = new JTextArea();
	data.autoCompleteDB = new AutoCompleteDB();

	// Picks between the old and the newer client connection; the DB name below follows the same
	// flag.
	data.client = useOldDB ? T2GUtil.connect(useLocalBrain) : T2GUtil.connect_04(useLocalBrain);
	String dbName = useOldDB ? "text2gui" : "text2gui_04";
	try {
	    dbLink = FloraUtil.connectToCentral(dbName, "Text2GUI2");
	} catch (Throwable t) {
	    // the central link is optional; without it the table offers no DB actions
	}

	AbstractAction showSourceCode = new AbstractAction("Show source code (F3)") {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		// Returns quietly when no code is shown.
		if (sourceCode == null)
		    return;
		GUIUtil.showText("GUI Java source code", sourceCode);
	    }
	};
	btnShowSourceCode = new JButton(showSourceCode);
	// Binding F3 in the focused-window map lets the key fire the action from anywhere in the
	// window, not only while the button has focus.
	btnShowSourceCode.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(
		KeyEvent.VK_F3, 0), "go");
	btnShowSourceCode.getActionMap().put("go", showSourceCode);
	btnShowSourceCode.setEnabled(false);

	AbstractAction submitSolution = new AbstractAction("Submit solution...") {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		suggestSolutionFor(textArea.getText());
	    }
	};
	JButton btnSubmitSolution = new JButton(submitSolution);

	JButton btnSearchAgain = new JButton(new AbstractAction("Search again") {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		doIt();
	    }
	});

	cbAutoSearch = new JCheckBox("Auto-search", true);

	RightAlignedLine buttons = new RightAlignedLine(btnShowSourceCode, btnSubmitSolution, btnSearchAgain,
		cbAutoSearch);

	// search automatically once the text has stayed unchanged for one tick
	new SwingTimerHelper(new Runnable() {
	    // The first tick after an edit only records the text; the next tick that sees the same
	    // text searches. For example, typing "clock" stores it, the following tick searches, and
	    // because doIt records "clock" as submittedInput, later ticks skip until the text changes.
	    String lastContents;

	    @Override
	    public void run() {
		String text = textArea.getText();
		if (text.equals(lastContents)) {
		    if (!text.equals(submittedInput))
			if (cbAutoSearch.isSelected())
			    doIt();
		} else {
		    lastContents = text;
		}
	    }
	}, 1000).installOn(textArea);

	ScalingSplitPane splitPane = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.3);
	splitPane.setBottomComponent(guiPanel);
	String commandBoxTitle = "Search Box";
	splitPane.setTopComponent(GUIUtil.withTitle(commandBoxTitle, new JScrollPane(textArea)));

	mainPanel = new JPanel(new LetterLayout("M", "M", "C", "S").setBorder(10));
	mainPanel.add("M", splitPane);
	mainPanel.add("S", lblStatus);
	mainPanel.add("C", buttons);
    }

    private JMenuBar makeMenuBar() {
	JMenuBar menuBar = new JMenuBar();
	JMenu menu = new JMenu("Views");
	menu.add(new JMenuItem(new AbstractAction("New Coder View") {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		suggestSolutionFor("Put description here");
	    }
	}));
	menuBar.add(menu);
	return menuBar;
    }

    /**
     * Rebuilds the whole results pane for each search, so earlier listeners and tables are
     * dropped. Any failure, including a failing search call, ends up in the status line and a
     * popup.
     */
    private void doIt() {
	try {
	    String input = textArea.getText();
	    submittedInput = input;
	    Log.info("Searching: " + input);
	    List<T2GAPI.Code> triggerables = data.client.search(input, true);

	    // Example: input "clock" with three hits gives "\"clock\": Search results: 3. ".
	    String status = "\"" + input + "\": ";
	    if (triggerables.isEmpty())
		status += "No search results. ";
	    else
		status += "Search results: " + triggerables.size() + ". ";
	    // Cleared before the new table exists, so code from the previous search can't stay on
	    // screen.
	    setSourceCode(null);

	    triggerablesTable = new TriggerablesTable2(triggerables, dbLink);
	    triggerablesTable.onDoubleClick.addListener(new Runnable() {
		@Override
		public void run() {
		    runSelected();
		}
	    });
	    triggerablesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
		    T2GAPI.Code code = triggerablesTable.getSelectedItem();
		    setSourceCode(code == null ? null : code.code);
		}
	    });
	    // Selecting row 0 fires the selection listener, so the first hit's code becomes the shown
	    // source code before the button state is set below.
	    if (triggerablesTable.getRowCount() != 0)
		triggerablesTable.setSelectedIndex(0);
	    JPanel panel = new JPanel(new LetterLayout("TTB").setBorder(10));
	    panel.add("T", GUIUtil.withTitle("Search Results. Double-click to run.", new JScrollPane(
		    triggerablesTable)));
	    JPanel buttons = new JPanel(LetterLayout.stalactite());
	    buttons.add(new JButton(new AbstractAction("Run") {
		@Override
		public void actionPerformed(ActionEvent e) {
		    runSelected();
		}
	    }));
	    panel.add("B", GUIUtil.withTitle(" ", buttons));

	    JComponent content = panel;
	    if (content == null) {
		JPanel waitPanel = new JPanel(new LetterLayout("T", "B"));
		waitPanel.add("T", new JBetterLabel(!triggerables.isEmpty() ? "Error" : "Still waiting for a solution for this one.", SwingConstants.CENTER));
		waitPanel.add("B", new JButton(new AbstractAction(!triggerables.isEmpty() ? "Suggest a solution..." : "Suggest one...") {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			suggestSolutionFor(input);
		    }
		}));

		content = new MiddleComponent(new CenteredLine(waitPanel));
		btnShowSourceCode.setEnabled(false);
	    } else
		btnShowSourceCode.setEnabled(sourceCode != null);

	    guiPanel.setComponent(content);

	    setStatus(status);
	} catch (Throwable t) {
	    error(t);
	}
    }

    /**
     * Puts the exception text in the status line and also shows it in a popup.
     */
    private void error(Throwable t) {
	setStatus("Error: " + t.toString());
	Errors.popup(t);
    }

    private void runSelected() {
	try {
	    selectTriggerable(triggerablesTable.getSelectedItem());
	} catch (Throwable t) {
	    error(t);
	}
    }

    /**
     * A null selection does nothing. Code that is not official runs only after the user confirms
     * with OK. Running replaces the results table in the lower pane.
     */
    private void selectTriggerable(T2GAPI.Code code) {
	if (code == null)
	    return;
	if (!code.official)
	    if (JOptionPane.showConfirmDialog(mainPanel, "The code you're about to run (" + code.codeID
		    + ") is user-submitted and has not been tested for malware. Continue on your own risk?",
		    "Untrusted code warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
		return;
	guiPanel.setComponent(makeSolutionComponent(code));
    }

    private JComponent makeSolutionComponent(T2GAPI.Code code) {
	setSourceCode(code.code);
	// Turns the snippet text into a renderable through the middleware, and the middleware also
	// decides how it is placed.
	Renderable renderable = T2GMiddleware.makeComponentFromJavaX(code.code);
	Component theComponent = T2GMiddleware.handlePlacement(renderable);
	JComponent component = new JPanel(new LetterLayout("C", "C", "F"));
	component.add("C", GUIUtil.withTitle(code.codeID + ": \"" + code.desc + "\"", theComponent));
	component.add("F", makeFeedbackLine(code));
	return component;
    }

    /**
     * The dialog closes only when suggestSolution returns true. If saving throws, the dialog stays
     * open so the user keeps the input.
     */
    private void suggestSolutionFor(String input) {
	final CoderView dialog = new CoderView(Air.getMiniDB(), input, "");

	dialog.saveTrigger.addListener(new Runnable() {
	    public void run() {
		try {
		    if (suggestSolution(dialog.getQuestion(), dialog.getAnswer()))
			dialog.dispose();
		} catch (Throwable t) {
		    Errors.popup(t);
		}
	    }
	});

	dialog.setVisible(true);
	dialog.focus();
    }

    /**
     * Returns false if the name prompt is cancelled, and then nothing is submitted. On success the
     * code goes out as not official with the current time, and the search is run again on the
     * question so the new entry can appear.
     */
    private boolean suggestSolution(String input, String javaX) {
	textArea.setText(input);
	getUserName();
	if (userName == null)
	    return false;
	T2GAPI.Code code = new T2GAPI.Code("", input, javaX, userName, "", false, System.currentTimeMillis());
	data.client.submitCode(code);
	doIt();
	return true;
    }

    /**
     * The only setter that keeps the F3 button in step with the field.
     */
    public void setSourceCode(String sourceCode) {
	this.sourceCode = sourceCode;
	btnShowSourceCode.setEnabled(sourceCode != null);
    }

    public JPanel getMainPanel() {
	return mainPanel;
    }

    /**
     * Vote line for one hit. Its two buttons are built up front and only used when the hit has no
     * score yet.
     */
    class FeedbackLine {
	T2GAPI.Code code;
	JButton btnPlus, btnMinus;

	FeedbackLine(T2GAPI.Code code) {
	    this.code = code;
	    this.btnPlus = new JButton(new AbstractAction("Yes") {
		@Override
		public void actionPerformed(ActionEvent e) {
		    sendFeedback("+1");
		}
	    });
	    this.btnMinus = new JButton(new AbstractAction("No") {
		@Override
		public void actionPerformed(ActionEvent e) {
		    sendFeedback("-1");
		}
	    });
	}

	private void sendFeedback(String desc) {
	    try {
		if (userName == null)
		    getUserName();
		if (userName == null)
		    return;
		// The sign is stripped before parsing: "+1" becomes parseInt("1") = 1, while "-1" parses
		// directly to -1.
		T2GAPI.Feedback feedback = new T2GAPI.Feedback(code.codeID, Integer
			.parseInt(desc.startsWith("+") ? desc.substring(1) : desc), "", userName, "",
			System.currentTimeMillis());
		data.client.submitFeedback(feedback);
		// Both buttons are switched off only after a successful submit, so a failed submit can be
		// tried again.
		disable();
		setStatus("Feedback saved for " + code.codeID + " (" + desc + ")");
	    } catch (Throwable t) {
		Errors.popup(t);
	    }
	}

	private void disable() {
	    btnPlus.setEnabled(false);
	    btnMinus.setEnabled(false);
	}

	JComponent getComponent() {
	    String text;
	    // A non-zero score shows only the label. A score of 0 shows "Is this good (current score:
	    // 0)?" together with the Yes and No buttons.
	    if (code.score != 0) {
		text = "Score: " + code.score;
		return new RightAlignedLine(new JBetterLabel(text));
	    } else {
		text = "Is this good (current score: " + code.score + ")?";
		return new RightAlignedLine(new JBetterLabel(text), btnPlus, btnMinus);
	    }
	}
    }

    /**
     * Always prompts, prefilled with the current name, or with the stored one when the field is
     * null. Cancel leaves userName null, which callers treat as "don't submit"; OK trims the name
     * and saves it.
     */
    private void getUserName() {
	if (userName == null)
	    userName = classData.getString("userName");
	userName = JOptionPane.showInputDialog(mainPanel,
		"Please enter your name to submit code or feedback.", StringUtil.unnull(userName));
	if (userName != null) {
	    userName = userName.trim();
	    classData.setString("userName", userName);
	    classData.save();
	}
    }

    private JComponent makeFeedbackLine(T2GAPI.Code code) {
	return new FeedbackLine(code).getComponent();
    }

    private void setStatus(String status) {
	lblStatus.setText(status);
    }
}
