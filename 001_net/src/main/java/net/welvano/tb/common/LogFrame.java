/*
 * Swing window that shows log lines above a row of buttons; the row gains a close button once the
 * job is done. The window is positioned through TinyBrainUtils using the MiniDB.
 */
package net.welvano.tb.common;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import javax.swing.SwingUtilities;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.LogView2;
import prophecy.common.gui.CancelButton;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.RightAlignedLine;

public class LogFrame extends ProphecyFrame {
	private LogView2 logView;
	private final RightAlignedLine buttons;
	private CancelButton btnClose;

	public LogFrame(MiniDB miniDB) {
		setTitle("Log");
		setSize(400, 400);
		TinyBrainUtils.handleWindowPosition(miniDB, this);
		logView = new LogView2();
		buttons = new RightAlignedLine();
		getContentPane().setLayout(new LetterLayout("L", "L", "B").setBorder(10));
		getContentPane().add("L", logView);
		getContentPane().add("B", buttons);
	}

	public LogView2 getLogView() {
		return logView;
	}

	public void println(String s) {
		logView.println(s);
	}

	public void done() {
		SwingUtilities.invokeLater(new Runnable() {
			// Runs on the event thread, and the null check means repeated calls to done add only
			// one button.
			public void run() {
				if (btnClose == null) {
					btnClose = new CancelButton("Job done. Close window");
					buttons.add(btnClose);
					GUIUtil.revalidateAndRepaint(buttons);
				}
			}
		});
	}
}
