package rua.exp.rua01;

import cytaren.util.Line;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;

import prophecy.common.gui.DNDUtil;
import prophecy.common.gui.Form;

/**
 * One entry of the command box: a text, a shortcut (the command that offers it) and what it does.
 * A subclass overrides run, or only step1 to fill a form that run then shows.
 */
public class Action {
	private String text;
	private String shortcut = "";

	public Action(String text) {
		this.text = text;
	}

	/**
	 * Shows the form step1 fills, with a "Back" button after step1's buttons that returns to the
	 * main list.
	 */
	public void run(final ActionEnv env) {
		Form form = new Form();
		JButton btnBack = new JButton("Back");
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				env.getControl().escape();
			}
		});
		step1(form).add(btnBack);
		env.show(form);
	}

	/**
	 * Fills the form and returns the line for its buttons; by default the form holds just that
	 * line.
	 */
	public Line step1(Form form) {
		Line buttons = new Line();
		form.addRow(buttons);
		return buttons;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Never null; "" when no command offers this action. */
	public String getShortcut() {
		return shortcut;
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	/** The key under which RankingDB keeps the time this action was last run. */
	public String getRankingKey() {
		return text;
	}

	/** The file this action is about, dragged out of the command box; null if none. */
	public File getFileForDragNDrop() {
		return null;
	}

	public Transferable getTransferable() {
		File file = getFileForDragNDrop();
		return file == null ? null : DNDUtil.getFileTransferable(file);
	}
}
