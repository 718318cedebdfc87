/*
 * Shows a small window with a text field and a log view, and records every edit of the field, plus
 * the start and window-closing events, as time-stamped lines. Each line passes through log, which
 * sends it to the on-screen view, to an in-memory buffer of this session's lines and to the end of
 * a file on disk. The file handle is opened first in the constructor because log is called before
 * the window is built. A menu action logs in to the snippet server and uploads the buffered
 * session text, then logs the new snippet's id.
 */
package ma.ma02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.tb07.PasswordUtil;

import prophecy.common.LogView;

public class PFE {
	private static final String logPath = "pfe.log";
	private JTextField textField;
	private LogView logView;
	private RandomAccessFile logFile;
	/**
	 * Holds only the lines logged since this instance started, unlike the file, which keeps lines
	 * from earlier runs; uploadLog sends this text.
	 */
	private StringBuilder currentLog = new StringBuilder();

	public static void main(String[] args) {
		new PFE();
	}

	public PFE() {
		try {
			// Mode rw creates the file if it is absent and keeps existing content; if opening
			// fails, the error is shown and no window is built.
			logFile = new RandomAccessFile(logPath, "rw");
		} catch (FileNotFoundException e) {
			Errors.popup(e);
			return;
		}

		JFrame frame = new JFrame("Program For Everything");
		frame.setSize(400, 400);

		textField = new JTextField();
		logView = new LogView();

		log("Program For Everything was started.");

		frame.getContentPane().setLayout(new LetterLayout("T", "L", "L").setBorder(10));
		frame.getContentPane().add("T", textField);
		frame.getContentPane().add("L", logView);
		final JMenuBar menuBar = new JMenuBar();
		final JMenu menu = new JMenu("Stuff");
		menu.setMnemonic('s');
		menu.add(new JMenuItem(new AbstractAction("Upload log") {
			@Override
			public void actionPerformed(ActionEvent e) {
				uploadLog();
			}
		}));
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);

		// Runs on every document change, so typing a five-letter word writes five lines, each
		// holding the whole field text at that moment.
		GUIUtil.addDocumentListener(textField, new Runnable() {
			@Override
			public void run() {
				log("Text: " + textField.getText());
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				log("Program For Everything was ended.");
			}
		});

		GUIUtil.centerOnScreen(frame);
		GUIUtil.showMainFrame(frame);
	}

	private void uploadLog() {
		// A cancelled name prompt yields null and ends the upload before any password is asked.
		String user = TBDefaultUser.getInAWTContext();
		if (user == null)
			return;
		char[] pass = PasswordUtil.readPasswordFromFileOrAWT(user);

		ServerConnection serverConnection = new ServerConnection();
		if (!serverConnection.login(user, pass)) {
			JOptionPane.showMessageDialog(null, "Could not log in");
			return;
		}

		Snippet snippet = new Snippet("A PFE log", currentLog.toString(), 100);
		try {
			long id = serverConnection.createSnippet(snippet, true);
			String msg = "Log uploaded as #" + id;
			log(msg);
		} catch (Exception e) {
			Errors.popup(e);
		}
	}

	private void log(String msg) {
		String line = date() + " | " + msg;
		logView.println(line);
		currentLog.append(line + "\n");
		try {
			// Seeking to the current length makes each write land after all earlier lines,
			// including those of previous runs; the handle is then closed and reopened for the
			// next call.
			logFile.seek(logFile.length());
			logFile.write((line + "\n").getBytes("UTF-8"));
			logFile.close();
			logFile = new RandomAccessFile(logPath, "rw");
		} catch (IOException e) {
			Errors.popup(e);
		}
	}

	private String date() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

}
