/*
 * Scans the task bar band pixel by pixel, testing fixed colors at fixed rows computed from an
 * assumed task bar top of 744. Starting just past the logo, it checks for a border color, follows
 * the button's bottom edge color to its right end, and continues three pixels further while a
 * border color precedes that point. ExtractTaskBar also uses clipBottom.
 */
package ocr.ocr01.peppermint4;

import java.awt.Rectangle;

import prophecy.common.image.RGBImage;

public class PeppermintTaskBar_old {
  /** Color of the background around and between the buttons. */
  int bg     = 0xE6E6E6;
  
  int taskBorder1    = 0xBDBDBD;
  int taskBorder2    = 0xC0C0C0;
  
  int taskBottom1   = 0xF5F5F5;
  int taskBottom2   = 0xB3B3B3;
  
  /** Height of window taskbar band (px) */
  static int h = 24;
  
  int logowidth = 70;
  
  /** Top of taskbar (px) */
  int up = 744;
  
  int width;
  private RGBImage tb;

  public void recognize(RGBImage screen) {
    width = screen.getWidth();
    tb = clipBottom(screen, h);
    
    int n = logowidth + 3;
    boolean broken = false;
    while (true) {
      System.out.println("Looking for task at " + n);
      if (isTask(n)) {
        System.out.println("Task found at " + n);
        int p = scanTask(n);
        // Rows 756 and 765 are screen coordinates, turned into band rows by subtracting up, so
        // they only land on the intended band rows when the screen is 768 pixels high.
        if (in(pix(p - 1, 756 - up), taskBorder1, taskBorder2)) n = p + 3;
        else { System.out.println("Task broken..."); broken = true; break; }
      } else break;
    }
    if (!broken) System.out.println("No more tasks");
  }
  
  private int pix(int x, int y) { System.out.println(tb.getHex(x, y) + " " + x + " " + (y + up)); return tb.getInt(x, y); }

  private boolean isTask(int x) {
    int p = tb.getInt(x, 756 - up);
    return p == taskBorder1 || p == taskBorder2;
  }

  /** returns clipping coordinate */
  private int scanTask(int x) {
    int y = 765 - up;
    x += 2;
    while (x < width && in(pix(x, y), taskBottom1, taskBottom2))
      x++;
    x += 2;
    System.out.println("Task right: " + x);
    return x;
  }

  private boolean in(int p, int x, int y) { return p == x || p == y; }

  public static RGBImage clipBottom(RGBImage screen, int height) {
    return screen.clip(new Rectangle(0, screen.getHeight() - height, screen.getWidth(), height));
  }
}
