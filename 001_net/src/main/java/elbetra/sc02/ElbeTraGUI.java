/*
 * Swing frame over a local database, with tabs to connect, browse entries, save commands, add
 * comments, run a command by id and file questions. Every tab writes through the shared db client,
 * which connect() replaces each time it runs; reload() is just another connect, so the Browse and
 * Command lists reopen and show new entries. Running goes through SCRunner3 and leaves a RunLog
 * entry holding the result or the stack trace. Each action catches any Throwable and shows it with
 * Errors.popup instead of passing it on.
 */
package elbetra.sc02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.ObjectUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb22.SingleDatabasePanel;

import prophecy.common.gui.Form;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;

import elbetra.sc01.SCRunner3;

public class ElbeTraGUI extends ProphecyFrame {
	
	private final SingleDatabasePanel searchPanel;
	/**
	 * Set only by connect(); if the first connect fails it stays null until a later one succeeds.
	 */
	private DatabaseClient db;
	private final JTextField tfEdenName;
	private final JBetterLabel lblConnectionMsg;
	private JBetterLabel lblCommandSummary;
	private SingleDatabasePanel dbPanel;
	private final FPCommandsList commandsList;
	private final JTextField tfCmd;
	private final JTextField tfCmdType;
	private final JTextField tfCmdId;

	public static void main(String[] args) {
		LocalBrain.startInProcessIfNotThere();
		new ElbeTraGUI().setVisible(true);
	}

	public ElbeTraGUI() {
		super("ElbeTra GUI");

		JTabbedPane tabPane = new JTabbedPane();
		
		// --------------------------------------------------------------------
		// Start (server set-up panel)
		// --------------------------------------------------------------------
		
		Form startPanel = new Form();
		// Prefilled so the constructor's own closing connect() has a database name to use.
		tfEdenName = new JTextField("Eden");
		JButton btnConnect = new JButton("Connect (local)");
		lblConnectionMsg = new JBetterLabel();
		startPanel.addRow("Eden database name:", tfEdenName);
		startPanel.addRow("", btnConnect);
		startPanel.addRow("", lblConnectionMsg);
		tabPane.addTab("Start", GUIUtil.withInset(startPanel));
		
		// --------------------------------------------------------------------
		// Browse
		// --------------------------------------------------------------------
		
		searchPanel = new FPDatabasePanel(this);
		searchPanel.setWithSearch(true);
		searchPanel.init();
		tabPane.addTab("Browse", searchPanel);

		// --------------------------------------------------------------------
		// Command
		// --------------------------------------------------------------------

		tfCmd = new JTextField();
		tfCmdType = new JTextField();
		tfCmdId = new JTextField();
		Form createPanel = new Form();

		JButton btnCreate = new JButton("Save command/intention");
		JPanel cmdPanel = new JPanel(new LetterLayout("TTB"));
		cmdPanel.add("T", tfCmd);
		cmdPanel.add("B", btnCreate);
		createPanel.addRow("Command:", cmdPanel);
		createPanel.addRow("Command type (optional):", tfCmdType);
		createPanel.addRow("Command ID:", tfCmdId);

		commandsList = new FPCommandsList(this);
		commandsList.setWithSearch(true);
		commandsList.init();

		JPanel fullCreatePanel = new JPanel(new LetterLayout("F", "L", "L"));
		fullCreatePanel.add("F", createPanel);
		fullCreatePanel.add("L", new JScrollPane(commandsList));

		// typing a command filters the list of existing commands
		GUIUtil.addDocumentListener(tfCmd, new Runnable() {
			public void run() {
				// The copied text passes through FPCommandsList, which adds the type:Command
				// prefix to it, so typing print searches type:Command print.
				commandsList.getSearchTextField().setText(tfCmd.getText());
			}
		});
		
		tabPane.addTab("Command", GUIUtil.withInset(fullCreatePanel));

		// --------------------------------------------------------------------
		// Comment
		// --------------------------------------------------------------------

		Form commentPanel = new Form();
		JTextField tfObjectID = new JTextField();
		JTextField tfComment = new JTextField();
		JButton btnComment = new JButton("Add comment");
		JBetterLabel lblCommentID = new JBetterLabel();
		commentPanel.addRow("Object ID:", tfObjectID);
		commentPanel.addRow("Comment:", tfComment);
		commentPanel.addRow("", btnComment);
		commentPanel.addRow("Comment ID:", lblCommentID);

		tabPane.addTab("Comment", GUIUtil.withInset(commentPanel));

		// --------------------------------------------------------------------
		// Run
		// --------------------------------------------------------------------

		Form runPanel = new Form();
		JTextField tfInterpretationId = new JTextField();
		runPanel.addRow("Command (ID):", tfInterpretationId);
		JButton btnRun = new JButton("Run");
		runPanel.addRow("", btnRun);

		tabPane.addTab("Run", GUIUtil.withInset(runPanel));
		
		// --------------------------------------------------------------------
		// Ask
		// --------------------------------------------------------------------

		final JTextField tfQuestion = new JTextField();
		final JTextField tfQuestionId = new JTextField();
		Form askPanel = new Form();
		JButton btnAsk = new JButton("Create question");
		JPanel questionPanel = new JPanel(new LetterLayout("TTB"));
		questionPanel.add("T", tfQuestion);
		questionPanel.add("B", btnAsk);

		askPanel.addRow("Question:", questionPanel);
		askPanel.addRow("Question ID:", tfQuestionId);

		tabPane.addTab("Ask", GUIUtil.withInset(askPanel));

		// --------------------------------------------------------------------
		
		btnConnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				connect();
			}
		});

		// Shared by the button and by Enter in the command field, since a JTextField fires an
		// action event on Enter.
		ActionListener createCmd = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				createCmd();
			}
		}; 
		btnCreate.addActionListener(createCmd);
		tfCmd.addActionListener(createCmd);

		btnComment.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					// Cleared first, so a failed add leaves the label empty instead of showing the
					// previous comment's id.
					lblCommentID.setText("");
					String comment = tfComment.getText().trim();
					String objectID = tfObjectID.getText().trim();
					// The comment text becomes the entry's description, with author set to user
					// and on set to the typed object id.
					String id = FloraUtil.addWithMeta(db, "Comment", comment,
						"author", "user",
						"on", objectID);
					lblCommentID.setText(id);
				} catch (Throwable e) {
					Errors.popup(e);
				}
			}
		});

		btnRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String cmdID = tfInterpretationId.getText().trim();
				// A blank id is ignored without any message.
				if (cmdID.length()==0) return;
				runCmd(cmdID);
			}
		});

		btnAsk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					// Cleared first, so a failed add does not leave an older question id on
					// display.
					tfQuestionId.setText("");
					String question = tfQuestion.getText().trim();
					String id = FloraUtil.addWithMeta(db, "Question", question);
					db.setPointer(id, "issued by", "user");
					tfQuestionId.setText(id);
				} catch (Throwable e) {
					Errors.popup(e);
				}
			}
		});

		// Index 1 is the Browse tab, added second.
		tabPane.setSelectedIndex(1);
		getContentPane().add(tabPane);

		// Must come after every panel exists, because connect() opens the database on searchPanel
		// and commandsList.
		connect();
	}
	private void createCmd() {
		try {
			// Cleared first, so after a failure the id field does not show an older command.
			tfCmdId.setText("");
			String cmd = tfCmd.getText().trim();
			String id = FloraUtil.addWithMeta(db, "Command", cmd);
			db.setPointer(id, "issued by", "user");
			// A blank type field stores an empty cmdtype, which SCRunner3 treats as neither
			// BeanShell nor Linux and resolves through a Link entry.
			db.setPointer(id, "cmdtype", tfCmdType.getText().trim());
			tfCmdId.setText(id);
			if (lblCommandSummary!=null) lblCommandSummary.setText(id+" - "+cmd);
			// Reconnects so the lists pick up the new entry.
			reload();
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	private void reload() {
		connect();
	}

	public void runCmd(String cmdID) {
		try {
			SCRunner3 runner = new SCRunner3(db);
			// The log entry is written before the run, so a run that throws still leaves a record
			// of what was attempted.
			String idRunLog = FloraUtil.addWithMeta(db, "RunLog", "Cmd: "+cmdID);
			db.setPointer(idRunLog, "runner", ObjectUtil.nice(runner));
			db.setPointer(idRunLog, "cmd", cmdID);
			try {
				Object result = runner.runCmd(cmdID);
				db.setPointer(idRunLog, "result", ObjectUtil.nice(result));
			} catch (Throwable e) {
				// The stack trace is stored, and the error is then rethrown so the outer catch
				// shows it too.
				db.setPointer(idRunLog, "error", Errors.getStackTrace(e));
				throw e;
			}
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	private void connect() {
		try {
			String edenName = tfEdenName.getText().trim();
			
			// Set before connecting, so if connecting fails the label still reads Connecting.
			lblConnectionMsg.setText("Connecting to "+edenName+"...");
			db = FloraUtil.connectToLocal(edenName, "FourPhases");
			// For the name Eden this is the local databases URL followed by :Eden, the address
			// every panel reopens.
			String dbURL = FloraUtil.getLocalDatabasesURL()+":"+edenName;
			if (dbPanel!=null) dbPanel.openDatabase(dbURL);
			searchPanel.openDatabase(dbURL);
			if (commandsList!=null) commandsList.openDatabase(dbURL);			
			lblConnectionMsg.setText("Connected to "+edenName+"!");

		} catch (Throwable e) {
			Errors.popup(e);
		}
	}

	public void markUnclear(String cmdId) {
		try {
			// Stores a MarkedUnclear entry carrying the command id, then reloads so the lists show
			// it.
			db.add("MarkedUnclear", cmdId, "cmd", cmdId);
			reload();
		} catch (Throwable e) {
			Errors.popup(e);
		}
	}
}
