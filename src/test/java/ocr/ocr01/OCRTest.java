/*
 * Builds synthetic screenshots from the stock images, saves them as PNG files in a temporary
 * folder and runs OCR.recognize on them. The Peppermint screen has a background, two tiled window
 * title bars, a taskbar with a logo and two buttons; the test checks the start button, the button
 * borders marked red, the two windows with their active one, and that ExtractTaskBar cuts out the
 * bottom strip. A plain XP screen must give an XP taskbar and no window finder, and the shoot
 * command must save an image as wide as the screen. The helpers write pixels straight into an
 * RGBImage.
 */
package ocr.ocr01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;

import ocr.ocr01.crossplatform.Window;
import ocr.ocr01.peppermint4.ExtractTaskBar;
import ocr.ocr01.peppermint4.PeppermintTaskBar;
import ocr.ocr01.winxp.WinXPTaskBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.image.RGBImage;

/** Screens put together from the stock images are recognized. */
public class OCRTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * UP = 400 - 24 = 376, the top row of the 24 px taskbar at the bottom; RED is the colour of
   * marked pixels.
   */
  static final int W = 640, H = 400, UP = H - 24, RED = 0xFF0000;

  @Test
  public void peppermintTaskBarAndWindowsWithTheActiveOne() throws Exception {
    RGBImage s = new RGBImage(W, H, new Color(0x30608F));
    // The second window is drawn over the first with the darker title, and the test expects it to
    // be the active one.
    window(s, 30, 10, 300, 0x8A8A8A);
    window(s, 200, 150, 360, 0x111111);
    RGBImage left = OCR.loadStockImage("peppermint4-taskbar-nonsel-left.png");
    // The bar's background takes the colour of the stock left edge's top-left pixel.
    fill(s, 0, UP, W, 24, left.getInt(0, 0));
    paste(s, OCR.loadStockImage("peppermint4-logo.png"), 0, UP);
    // The borders span 72 to 191 (72 + 120 - 1) and 196 to 345 (196 + 150 - 1), the x values that
    // must be red in the marked image; 193, in the gap, must not be.
    button(s, 72, 120, "nonsel");
    button(s, 196, 150, "sel");
    File file = tmp.newFile("screen.png");
    s.save(file);

    OCR ocr = new OCR();
    ocr.recognize(new String[] {file.getPath()});
    assertEquals(new Rectangle(0, UP, 70, 24), ocr.taskBar.startButton);
    RGBImage marked = ((PeppermintTaskBar) ocr.taskBar).marked();
    for (int x : new int[] {72, 191, 196, 345}) assertEquals(RED, marked.getInt(x, UP + 12));
    assertFalse(marked.getInt(193, UP + 12) == RED);
    assertEquals(2, ocr.windowFinder.windows.size());
    Window active = ocr.windowFinder.getActiveWindow();
    // coreTitle starts 20 px into the title bar (220 = 200 + 20) and ends where the buttons begin,
    // 64 px before the right edge, so its width is 360 - 20 - 64 = 276.
    assertEquals(new Rectangle(220, 150, 360 - 84, 24), active.coreTitle);
    assertEquals(1, ocr.windowFinder.windows.stream().filter(w -> w.isActive).count());

    File bar = tmp.newFile("bar.png");
    ExtractTaskBar.main(new String[] {file.getPath(), bar.getPath()});
    // The extracted file must equal the bottom 24 rows exactly.
    assertEquals(s.clip(0, UP, W, 24), new RGBImage(bar));
  }

  @Test
  public void windowsXPStartButton() throws Exception {
    RGBImage start = OCR.loadStockImage("winxp-start.png");
    RGBImage s = new RGBImage(W, H, new Color(0x245EDC));
    paste(s, start, 0, H - start.getHeight());
    File file = tmp.newFile("xp.png");
    s.save(file);
    OCR ocr = new OCR();
    ocr.recognize(new String[] {file.getPath()});
    assertTrue(ocr.taskBar instanceof WinXPTaskBar);
    assertEquals(new Rectangle(0, H - 30, 99, 30), ocr.taskBar.startButton);
    // No window finder is made for the XP screen.
    assertNull(ocr.windowFinder);
  }

  @Test
  public void shootSavesTheScreen() throws Exception {
    File file = new File(tmp.getRoot(), "shot.png");
    OCR.main(new String[] {"shoot", file.getPath()});
    // Only the width is compared with the toolkit's screen size, which needs a display.
    assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, new RGBImage(file).getWidth());
  }

  /** Title bar tiled from the stock colours, an icon, three buttons and a title of three dark
   *  blocks placed so the plain stretch left of it is 5 px shorter than the one right of it. */
  private static void window(RGBImage s, int wx, int wy, int ww, int textColor) {
    // The stock colour image is pasted once per column, so each column of the bar repeats its
    // pixels; the white body begins 24 rows down.
    RGBImage colours = OCR.loadStockImage("peppermint4-window.png");
    for (int x = wx; x < wx + ww; x++) paste(s, colours, x, wy);
    fill(s, wx, wy + 24, ww, 100, 0xFFFFFF);
    fill(s, wx + 4, wy + 4, 16, 16, 0x3FA34D);
    for (int i = 0; i < 3; i++) fill(s, wx + ww - 64 + 21 * i, wy + 3, 18, 18, 0x7A7A7A);
    // 72 is the total width of the three title blocks, two 26 px steps plus 20.
    int plainStart = wx + 20, plainEnd = wx + ww - 64, start = (plainStart + plainEnd - 5 - 72) / 2;
    for (int i = 0; i < 3; i++) fill(s, start + 26 * i, wy + 7, 20, 10, textColor);
  }

  /** Border from bx to bx + width - 1, made of the stock edges and their inside colour. */
  private static void button(RGBImage s, int bx, int width, String kind) {
    RGBImage left = OCR.loadStockImage("peppermint4-taskbar-" + kind + "-left.png");
    // Columns bx + 2 to bx + width - 3 take column 2 of the left edge image, row by row, and the
    // edge images are then pasted over both ends.
    for (int x = bx + 2; x < bx + width - 2; x++) for (int y = 0; y < 24; y++) s.setPixel(x, UP + y, left.getInt(2, y));
    paste(s, left, bx - 1, UP);
    paste(s, OCR.loadStockImage("peppermint4-taskbar-" + kind + "-right.png"), bx + width - 2, UP);
  }

  /**
   * Copies part pixel by pixel with its top left at (x, y).
   */
  private static void paste(RGBImage s, RGBImage part, int x, int y) {
    for (int py = 0; py < part.getHeight(); py++)
      for (int px = 0; px < part.getWidth(); px++) s.setPixel(x + px, y + py, part.getInt(px, py));
  }

  private static void fill(RGBImage s, int x, int y, int w, int h, int rgb) {
    for (int py = y; py < y + h; py++) for (int px = x; px < x + w; px++) s.setPixel(px, py, rgb);
  }
}
