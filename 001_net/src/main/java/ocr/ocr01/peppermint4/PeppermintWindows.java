/*
 * Finds Peppermint 4 window title bars above the task bar by scoring every row of the screen
 * against a stock title image; a row with at least 30 plateaus above the threshold counts as a
 * probable title bar. Its long stretches are recorded. When exactly two stretches of matching
 * width appear, they are taken as the two sides of one title bar, with the text between them. Each
 * window is marked active when its text, with the title background removed, contains dark enough
 * pixels.
 */
package ocr.ocr01.peppermint4;

import welbetix._01.OCRImageUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import ocr.ocr01.OCR;
import ocr.ocr01.WindowFinder;
import ocr.ocr01.crossplatform.Window;
import ocr.ocr01.util.Niveaus;
import ocr.ocr01.util.Stretch;

import prophecy.common.image.ImageProcessing;
import prophecy.common.image.RGBImage;

public class PeppermintWindows extends WindowFinder {
  double titleThreshold = 0.98;
  double activeTitleThreshold = 0.395;
  private int width;
  private RGBImage canvas;
  private int height;
  private RGBImage titleColors;
  int titleHeight = 24;
  List<Integer> probableWindows = new ArrayList<Integer>();
  List<Rectangle> stretches = new ArrayList<Rectangle>();
  private int minStretch = 20;

  public void recognize(RGBImage screen) {
    this.screen = screen;
    width = screen.getWidth();
    canvas = screen.clip(0, 0, width, screen.getHeight() - PeppermintTaskBar.h);
    height = canvas.getHeight();
    titleColors = OCR.loadStockImage("peppermint4-window.png");

    // The last row checked is the height minus 24, so a title rectangle 24 pixels high always fits
    // inside the canvas.
    for (int y = 0, maxY = height - titleHeight; y <= maxY; y++) {
      float[] niveaus = Niveaus.get(canvas, 0, width, y, titleColors);
      List<Integer> plateaus = Niveaus.getPlateaus(niveaus, titleThreshold);
      if (plateaus.size() >= 30) {
        System.out.println("Probable window found at line " + y);
        probableWindows.add(y);
        List<Stretch> stretches = Niveaus.findStretches(plateaus, minStretch);
        System.out.println(stretches);
        for (Stretch stretch : stretches) this.stretches.add(new Rectangle(stretch.x, y, stretch.width, titleHeight));
        if (stretches.size() == 2 && symmetric(stretches.get(0), stretches.get(1))) {
          Stretch left = stretches.get(0);
          Stretch right = stretches.get(1);
          Window window = new Window();
          window.coreTitle = new Rectangle(left.x, y, right.x + right.width - left.x, titleHeight);
          // The text spans from two pixels before the end of the left stretch to one pixel past
          // the start of the right stretch, one pixel in from the top and bottom.
          window.titleText = new Rectangle(left.x + left.width - 2, y + 1, right.x + 1 - (left.x + left.width - 2), titleHeight - 2);
          window.isActive = isActive(window);
          windows.add(window);
        }
      }
    }
  }

  private boolean isActive(Window window) {
    RGBImage clip = screen.clip(window.titleText);
    // Shifting the window into the clip's coordinates lets the background removal address the clip
    // directly.
    Window clippedWindow = window.shift(-window.titleText.x, -window.titleText.y);
    deleteTitleBackground(clip, clippedWindow);
    float b = clip.toBW().minimumBrightness();
    return b < activeTitleThreshold;
  }

  private boolean symmetric(Stretch left, Stretch right) {
    int adjust = 5;
    // The widths are compared allowing for the right stretch being about five pixels wider; for
    // example, left 100 and right 104 give diff 1 and are accepted, while right 108 gives -3 and
    // is rejected.
    int diff = left.width - right.width + adjust;
    return Math.abs(diff) <= 2;
  }

  public void mark(RGBImage image) {
    for (Window w : windows) {
      if (w.coreTitle != null) ImageProcessing.drawRect(image, w.coreTitle, w.isActive? Color.RED : Color.BLUE);
      if (w.titleText != null) ImageProcessing.drawRect(image, w.titleText, w.isActive? Color.RED : Color.BLUE);
      deleteTitleBackground(image, w);
    }
  }

  private void deleteTitleBackground(RGBImage image, Window w) {
    if (w.titleText == null) return;
    int Y = w.coreTitle.y;
    for (int X = w.titleText.x, maxX = w.titleText.x + w.titleText.width; X < maxX; X++)
      OCRImageUtil.deleteBackground(image, X, Y, titleColors, Color.white, titleThreshold);
  }
}
