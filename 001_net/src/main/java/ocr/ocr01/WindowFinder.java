package ocr.ocr01;

import java.util.ArrayList;
import java.util.List;

import ocr.ocr01.crossplatform.Window;

import prophecy.common.image.RGBImage;

/** All window finder classes derive from this. */
public class WindowFinder {
  public RGBImage screen;
  public List<Window> windows = new ArrayList<Window>();
  /** @return active window or null if none */
  public Window getActiveWindow() {
    // Returns the first active window in list order; any later active ones are ignored.
    for (Window window : windows) if (window.isActive) return window;
    return null;
  }
}
