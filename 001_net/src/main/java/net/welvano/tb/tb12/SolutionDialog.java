/*
 * Shows a form for a title, code, comment, public flag and user name, and on Upload logs in to the
 * snippet server and creates a snippet from those fields. The password comes from a file keyed by
 * the user name, or else from a dialog. Any failure, including an empty user name, is shown as an
 * error popup and the form stays open. On success, a message with the new snippet ID is shown and
 * the frame is disposed. The setters let callers prefill the fields before display.
 */
package net.welvano.tb.tb12;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb07.PasswordUtil;

import prophecy.common.Prophecy;
import prophecy.common.gui.Form;
import prophecy.common.gui.ProphecyFrame;

public class SolutionDialog extends ProphecyFrame {

	private final JTextField tfTitle = new JTextField();
	private final JTextArea taCode = new JTextArea();
	private final JTextArea taComment = new JTextArea();
	private final JTextField tfUser = new JTextField();
	private final JCheckBox chkPublic = new JCheckBox();

	public SolutionDialog() {
		super("Upload solution to TinyBrain");

		Form form = new Form();

		form.addRow("Title", tfTitle);
		form.addRow("Code", GUIUtil.withMinimumHeight(new JScrollPane(taCode), 100));
		form.addRow("Comment", GUIUtil.withMinimumHeight(new JScrollPane(taComment), 100));

		form.addRow("Make solution public", chkPublic);
		form.addRow("Upload as user", tfUser);

		JButton btnUpload = new JButton("Upload");
		form.addRow("", btnUpload);

		getContentPane().add(GUIUtil.withInset(form));

		btnUpload.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// Every Throwable below ends in Errors.popup, so throwing an IOException is how
				// validation failures reach the user.
				try {
					String user = tfUser.getText().trim();
					if(user.length() == 0)
						throw new IOException("Please enter a user name");

					// A stored password is tried first; the dialog appears only when none is
					// stored for this user.
					char[] pass = PasswordUtil.readPasswordFromFile(user);
					if(pass == null)
						pass = TinyBrainUtils.showPasswordDialog(new MiniDB(), SolutionDialog.this,
							"Please enter password for " + user, "").toCharArray();
					if(pass == null)
						return;

					ServerConnection serverConnection = new ServerConnection();
					// A fresh connection is made for each click, so a failed login leaves nothing
					// to clean up before retrying.
					if(!serverConnection.login(user, pass))
						throw new IOException("Could not log in as " + user + "...");

					Snippet snippet = new Snippet(tfTitle.getText(), taCode.getText(), 7);
					snippet.comment = taComment.getText();
					snippet.isPublic = chkPublic.isSelected();

					// createSnippet returns the new snippet's ID, which the confirmation message
					// shows.
					long snippetID = serverConnection.createSnippet(snippet);

					String msg = "Solution uploaded as #" + snippetID + "!\n"
						+ "http://snippets.example/" + snippetID;
					JOptionPane.showMessageDialog(SolutionDialog.this, msg);

					// Runs only after the confirmation dialog is closed, since showMessageDialog
					// blocks until then.
					SolutionDialog.this.dispose();
				} catch (Throwable e) {
					Errors.popup(e);
				}

			}
		});

		// pack sizes the frame to its content first so the height fits the form; the width is then
		// fixed at 600 pixels.
		pack();
		setSize(600, getHeight());
		GUIUtil.centerOnScreen(this);
	}

	/**
	 * Overrides the frame's setTitle so that it fills the Title field instead of changing the
	 * window title.
	 */
	public void setTitle(String title) {
		tfTitle.setText(title);
	}

	public void setCode(String code) {
		taCode.setText(code);
	}

	public void setComment(String comment) {
		taComment.setText(comment);
	}

	public void setUser(String user) {
		tfUser.setText(user);
	}

	/**
	 * Opens the form empty as a standalone window after initialising the UI environment.
	 */
	public static void main(final String[] args) {
		Prophecy.initWithUI();
		GUIUtil.showMainFrame(new SolutionDialog());
	}

	public void setPublic(boolean isPublic) {
		chkPublic.setSelected(isPublic);
	}

}
