/*
 * Analyses the screen, asks the recognized window finder for the active window, and glides the
 * mouse pointer to the center of that window's title text; MouseToStart reuses mouseMoveSlowly and
 * blend.
 */
package ocr.ocr01;

import cytaren.util.MultiCoreUtil;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;

import ocr.ocr01.crossplatform.Window;

public class MouseToActiveWindow {
  public static void main(String[] args) throws AWTException {
    OCR ocr = new OCR();
    ocr.recognizeScreen();
    if (ocr.windowFinder == null) System.out.println("No window finder for your platform, please contact contact@mail.example");
    else { Window w = ocr.windowFinder.getActiveWindow();
      if (w == null) System.out.println("No active window found");
      else {
        int x = (int) w.titleText.getCenterX();
        int y = (int) w.titleText.getCenterY();
        System.out.println("Moving mouse to active window (" + x + "," + y + ")");
        mouseMoveSlowly(x, y);
        System.out.println("Mouse moved.");
      }
    }
    System.exit(0);
  }

  public static void mouseMoveSlowly(int newx, int newy) throws AWTException {
    Robot robot = new Robot();
    Point p = MouseInfo.getPointerInfo().getLocation();

    int steps = 20;
    int delay = 40;

    for (int i = 1; i <= steps; i++) {
      // Step i uses the fraction i/20, so the last step lands exactly on the target; for example,
      // going from x 0 to 100, step 5 moves to 25.
      Point p2 = blend(p, new Point(newx, newy), i / (double) steps);
      robot.mouseMove(p2.x, p2.y);
      if (i != steps) MultiCoreUtil.sleep(delay);
    }
  }

  public static Point blend(Point x, Point y, double yish) {
    double xish = 1 - yish;
    // The casts truncate, so blending 0 and 5 at 0.5 gives 2.
    return new Point((int) (x.x * xish + y.x * yish), (int) (x.y * xish + y.y * yish));
  }
}
