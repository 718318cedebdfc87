package ocr.ocr01;

import java.awt.Rectangle;

/** All task bars the system can recognize are derived from this. */
public class TaskBar {
  /**
   * Stays null unless a subclass's recognition sets it.
   */
  public Rectangle startButton;
}
