package ir.ir01;

import cytaren.util.Errors;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class ScreenshotUtil {
  /** The whole screen as it is now. */
  public static BufferedImage makeScreenshot() {
    try {
      return new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
    } catch (AWTException e) { throw Errors.somewhere(e); }
  }
}
