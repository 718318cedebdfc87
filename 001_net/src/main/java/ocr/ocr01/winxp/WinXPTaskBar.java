package ocr.ocr01.winxp;

import java.awt.Color;
import java.awt.Rectangle;

import ocr.ocr01.OCR;
import ocr.ocr01.TaskBar;

import prophecy.common.image.ImageProcessing;
import prophecy.common.image.RGBImage;

/** The Windows XP task bar. Only the start button is recognized: it is where the stock start
 *  image sits, in the bottom left corner. */
public class WinXPTaskBar extends TaskBar {
  private RGBImage screen;

  public void recognize(RGBImage screen) {
    this.screen = screen;
    RGBImage start = OCR.loadStockImage("winxp-start.png");
    startButton = new Rectangle(0, screen.getHeight() - start.getHeight(), start.getWidth(), start.getHeight());
    System.out.println("Start button: " + startButton.x + "," + startButton.y + " " + startButton.width + "x" + startButton.height);
  }

  /** Needs recognize to have run first. */
  public RGBImage marked() {
    RGBImage image = new RGBImage(screen);
    ImageProcessing.drawRect(image, startButton, Color.RED);
    return image;
  }
}
