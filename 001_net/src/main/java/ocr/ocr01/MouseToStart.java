/*
 * Runs full screen recognition, takes the start button rectangle from the recognized task bar, and
 * slowly moves the mouse to its center with MouseToActiveWindow.mouseMoveSlowly, printing a
 * message when there is no task bar finder or no button.
 */
package ocr.ocr01;

import java.awt.AWTException;
import java.awt.Rectangle;

public class MouseToStart {
  public static void main(String[] args) throws AWTException {
    OCR ocr = new OCR();
    ocr.recognizeScreen();
    if (ocr.taskBar == null) System.out.println("No task bar finder for your platform, please contact contact@mail.example");
    else { Rectangle start = ocr.taskBar.startButton;
      if (start == null) System.out.println("No start button found");
      else {
        int x = (int) start.getCenterX();
        int y = (int) start.getCenterY();
        System.out.println("Moving mouse to start button (" + x + "," + y + ")");
        MouseToActiveWindow.mouseMoveSlowly(x, y);
        System.out.println("Mouse moved.");
      }
    }
    System.exit(0);
  }
}
