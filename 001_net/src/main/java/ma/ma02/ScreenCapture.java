/*
 * Saves a JPEG of the screen area covered by a window, either a given one or the one that has
 * focus; when no window is focused, nothing is written.
 */
package ma.ma02;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScreenCapture {

	public static void captureFrontWindow(File jpegFile) throws AWTException, IOException {
		Window window = findFrontWindow();
		if (window == null)
			return;
		capture(window, jpegFile);
	}

	public static void capture(Window window, File jpegFile) throws AWTException, IOException {
		Rectangle screenRectangle = window.getBounds();
		Robot robot = new Robot();
		BufferedImage image = robot.createScreenCapture(screenRectangle);
		ImageIO.write(image, "jpeg", jpegFile);
	}

	private static Window findFrontWindow() {
		// Only this application's own windows are checked, so a focused window of another program
		// is not found.
		Window[] windows = Window.getWindows();
		for (Window w : windows)
			if (w.isFocused())
				return w;
		return null;
	}

}
