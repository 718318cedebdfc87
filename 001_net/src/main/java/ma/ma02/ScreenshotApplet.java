/*
 * Applet whose init opens a separate screenshot maker window and fills its own area with a notice
 * and a button that opens further maker windows, each with its own independent panel.
 */
package ma.ma02;

import cytaren.util.LetterLayout;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import prophecy.common.gui.JBetterLabel;

public class ScreenshotApplet extends JApplet {

	@Override
	public void init() {
		boolean showInWindow = true;
		if (showInWindow) {
			ScreenshotMakerWindow.openWindow();
			setLayout(new LetterLayout("T", "B", " ", " ").setBorder(10));
			add("T", new JBetterLabel("Screenshot maker window opened.", SwingConstants.CENTER));
			add("B", new JButton(new AbstractAction("Open another one") {
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
					ScreenshotMakerWindow.openWindow();
				}
			}));
		} else {
			getContentPane().add(new ScreenshotPanel(null));
		}
	}

}
