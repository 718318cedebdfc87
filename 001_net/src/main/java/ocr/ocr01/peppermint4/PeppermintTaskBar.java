/*
 * Recognizes the Peppermint 4 task bar in the bottom band of a screenshot. The start button is
 * taken as a fixed 70 by 24 pixel area at the lower left. Task buttons are found by matching six
 * stock edge images across the rest of the band: Niveaus turns the matches into a per-column
 * score, and its plateaus above the threshold are read in pairs as button edges. recognize must
 * run before marked, which draws the found rectangles onto a copy of the screen.
 */
package ocr.ocr01.peppermint4;

import welbetix._01.OCRImageUtil;
import welbetix._01.OCRUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import ocr.ocr01.OCR;
import ocr.ocr01.TaskBar;
import ocr.ocr01.util.Niveaus;

import prophecy.common.image.ImageProcessing;
import prophecy.common.image.ImageUtil;
import prophecy.common.image.RGBImage;

public class PeppermintTaskBar extends TaskBar {
  float threshold = 0.95f;
  static int h = 24;
  int logowidth = 70;
  int width;
  /** Taskbar image clipped */
  private RGBImage tb;
  private RGBImage sleft;
  private RGBImage sright;
  private RGBImage left;
  private RGBImage right;
  private RGBImage bleft;
  private RGBImage bright;
  private float[] niveaus;
  private int up;
  /**
   * Right edge of the last task found, which stays at the logo's edge when no task is found.
   */
  private int tasksEnd = logowidth;
  private boolean showSymbols = false;
  private boolean showTexts = false;
  private boolean showTasks = false;
  static class Task {
    Rectangle border;
    Rectangle symbol;
    Rectangle text;
  }
  private List<Task> tasks;
  private RGBImage screen;
  
  public void recognize(RGBImage screen) {
    this.screen = screen;
    width = screen.getWidth();
    tb = OCRImageUtil.clipBottom(screen, h);
    up = screen.getHeight() - h;
    startButton = new Rectangle(0, screen.getHeight() - h, logowidth, h);
    
    sleft = OCR.loadStockImage("peppermint4-taskbar-sel-left.png");
    sright = OCR.loadStockImage("peppermint4-taskbar-sel-right.png");
    left = OCR.loadStockImage("peppermint4-taskbar-nonsel-left.png");
    right = OCR.loadStockImage("peppermint4-taskbar-nonsel-right.png");
    bleft = OCR.loadStockImage("peppermint4-taskbar-blue-left.png");
    bright = OCR.loadStockImage("peppermint4-taskbar-blue-right.png");
    
    getNiveaus(logowidth, width, sleft, sright, left, right, bleft, bright);
    List<Integer> plateaus = getPlateaus(threshold);
    tasks = new ArrayList<Task>();
    int n = 1;
    // Plateaus are read as left/right pairs. A pair closer than 25 pixels counts as noise, and the
    // loop then advances by only one plateau, so the next pair starts at the old right edge; n
    // counts only accepted tasks.
    for (int i = 0; i < plateaus.size() - 1; i += 2, n++) {
      try {
        int x1 = plateaus.get(i) + 1;
        int x2 = plateaus.get(i + 1) + 2;
        // too narrow for a task: step forward by one plateau only
        if (x2 - x1 < 25) { i--; n--;
        } else {
          Task task = new Task();
          task.border = new Rectangle(x1, up, x2 - x1, h);
          System.out.println("Task " + n + ": " + OCRUtil.niceRect(task.border));
          
          // The icon is an 18 pixel square two pixels in from the button's left edge, and the text
          // takes the rest after 21 pixels, less a 2 pixel right margin; for example, x1 100 and
          // x2 200 give text x 121 and width 77.
          task.symbol = new Rectangle(x1+2, up+2, 18, 18);
          System.out.println("  Symbol: " + OCRUtil.niceRect(task.symbol));
          
          task.text = new Rectangle(x1+21, up+2, (x2-x1)-21-2, 18);
          System.out.println("  Text: " + OCRUtil.niceRect(task.text));
          
          tasks.add(task);
          tasksEnd = x2;
          
          if (showSymbols) ImageUtil.show("Task " + n + " Symbol", screen.clip(task.symbol));
          if (showTexts) ImageUtil.show("Task " + n + " Text", screen.clip(task.text));
        }
      } catch (Throwable e) { e.printStackTrace(); }
    }
    if (showTasks) ImageUtil.show("Tasks", marked());
  }
  
  public RGBImage marked() {
    RGBImage image = new RGBImage(screen);
    ImageProcessing.drawRect(image, new Rectangle(0, up, logowidth, h), Color.RED );
    for (Task task : tasks) ImageProcessing.drawRect(image, task.border, Color.RED);
    return image;
  }

  private List<Integer> getPlateaus(double threshold) {
    return Niveaus.getPlateaus(niveaus, threshold);
  }

  private void getNiveaus(int x1, int x2, RGBImage... patterns) {
    niveaus = Niveaus.get(tb, x1, x2, 0, patterns);
  }
}
