/*
 * Builds a frame holding a new ScreenshotPanel, shows it and returns the panel; passing the frame
 * lets the panel hide that frame while a shot is taken.
 */
package ma.ma02;

import javax.swing.JFrame;

import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;

public class ScreenshotMakerWindow {

	public static ScreenshotPanel openWindow() {
		JFrame frame = new ProphecyFrame("Screenshot maker");
		ScreenshotPanel screenshotPanel = new ScreenshotPanel(frame);
		frame.getContentPane().add(screenshotPanel);
		frame.setVisible(true);
		return screenshotPanel;
	}

	public static void main(String[] args) {
		Prophecy.initWithUI();
		openWindow();
	}

}
