package ocr.ocr01.crossplatform;

import java.awt.Rectangle;

/** Common data present in all desktop environments. */
public class Window {
  /** The title bar as a line of color. */
  public Rectangle coreTitle;
  /** The title text if it can be extracted easily. */
  public Rectangle titleText;
  
  /** If this window is the active one (in focus). */
  public boolean isActive;
  
  /**
   * Both rectangles must be non-null. isActive is not carried over and stays false in the new
   * window.
   */
  public Window shift(int x, int y) {
    Window window = new Window();
    window.coreTitle = new Rectangle(coreTitle); window.coreTitle.translate(x, y);
    window.titleText = new Rectangle(titleText); window.titleText.translate(x, y);
    return window;
  }
}
