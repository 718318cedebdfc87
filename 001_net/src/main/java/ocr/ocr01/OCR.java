/*
 * Coordinates screen recognition by first taking a screenshot or loading an image file. It then
 * identifies the desktop by comparing the screen's lower-left corner with stock logo images, and
 * runs the matching task bar recognizer and, for Peppermint 4, the window recognizer. Results are
 * left in the public taskBar and windowFinder fields, which stay null when the desktop is unknown
 * or has no recognizer, so callers must check them after recognizeScreen. Stock images are looked
 * up first in an ocr-data directory on disk, then on the class path.
 */
package ocr.ocr01;

import cytaren.util.Errors;

import ir.ir01.ScreenshotUtil;
import ir.ir01.Shoot;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import ma.ma01.MiniTimer;

import ocr.ocr01.peppermint4.PeppermintTaskBar;
import ocr.ocr01.peppermint4.PeppermintWindows;
import ocr.ocr01.winxp.WinXPTaskBar;

import prophecy.common.Prophecy;
import prophecy.common.image.ImageUtil;
import prophecy.common.image.RGBImage;

/** Optical Character "Recognition" for graphical user interface components.
 *  In particular, recognizes the taskbar and application windows. */
public class OCR {
  public static boolean debug = false;
  
  public static void main(String[] args) throws IOException {
    // Any first argument other than shoot, including no argument at all, runs recognition with the
    // arguments.
    if (args.length == 0 || !args[0].equals("shoot")) new OCR().recognize(args);
    else Shoot.main(args);
  }

  /* Components recognized */
  public WindowFinder windowFinder;
  public TaskBar taskBar;

  /** Take a screenshot and analyze the screen completely. */
  public void recognizeScreen() {
    try {
      MiniTimer timer = new MiniTimer();
      // Empty arguments mean a live screenshot and no marked view.
      recognize(new String[0]);
      timer.done("Screen recognition in");
    }
    catch (IOException e) { throw Errors.somewhere(e); }
  }

  public void recognize(String[] args) throws IOException {
    File file = null;
    boolean showMarked = false;
    // Arguments are handled in order: mark turns on the marked view, an existing path becomes the
    // image to analyse (a later path replaces an earlier one), and anything else is reported and
    // ignored.
    for (int i = 0; i < args.length; i++) { String arg = args[i];
      if (arg.equals("mark")) showMarked = true;
      else if (new File(arg).exists()) file = new File(arg);
      else System.out.println("Skipping unknown argument: " + arg);
    }
    
    RGBImage screen;

    if (file != null) {
      screen = new RGBImage(file);
      System.out.println("Using screenshot: " + file.getPath());
      System.out.println();
    } else {
      screen = new RGBImage(ScreenshotUtil.makeScreenshot());
    }
    
    String os = "?";
    if (matchBottomLeft(screen, "peppermint4-logo.png")) os = "Peppermint 4";
    else if    (matchBottomLeft(screen, "winxp-start.png")) os = "Windows XP";
    System.out.println("OS: " + os);
    
    if (os.equals("Peppermint 4")) {
      PeppermintTaskBar taskBar = new PeppermintTaskBar();
      // A failure inside a recognizer is printed rather than thrown, so the field is still set,
      // possibly with partial results.
      try { taskBar.recognize(screen); } catch (Throwable e) { e.printStackTrace(); }
      this.taskBar = taskBar;
      
      PeppermintWindows windows = new PeppermintWindows();
      try { windows.recognize(screen); } catch (Throwable e) { e.printStackTrace(); }
      this.windowFinder = windows;
      
      if (showMarked) {
        RGBImage image = taskBar.marked();
        windows.mark(image);
        showMarked(file, image);
      }
    }
    else if (os.equals("Windows XP")) {
      WinXPTaskBar taskBar = new WinXPTaskBar();
      try { taskBar.recognize(screen); } catch (Throwable e) { e.printStackTrace(); }
      this.taskBar = taskBar;
      
      if (showMarked) {
        RGBImage image = taskBar.marked();
        showMarked(file, image);
      }
    }
  }

  public static void showMarked(File file, RGBImage image) {
    ImageUtil.show("Marked " + (file != null? file.getPath() : " screenshot"), image);
  }

  private static boolean matchBottomLeft(RGBImage screen, String imageName) throws IOException {
    return matchBottomLeft(screen, loadStockImage(imageName));
  }

  public static RGBImage loadStockImage(String imageName) {
    try {
      String imagePath = "ocr-data/" + imageName;
      // A file on disk takes precedence over the class path, and any error while reading it falls
      // through to the resource lookup.
      try { if (new File(imagePath).exists()) return new RGBImage(new File(imagePath)); }
      catch (Exception e) {}
      URL resource = Prophecy.class.getClassLoader().getResource(imagePath);
      if (resource != null) return new RGBImage(ImageIO.read(resource));
      throw new FileNotFoundException(imagePath);
    } catch (IOException e) { throw new RuntimeException(e); }
  }

  private static boolean matchBottomLeft(RGBImage full, RGBImage part) {
    if (full.getWidth() < part.getWidth() || full.getHeight() < part.getHeight()) return false;
    // Compares a clip of the part's size taken from the lower-left corner; for example, a 40x30
    // logo on a 1024x768 screen is compared with the area starting at (0, 738).
    RGBImage clip = full.clip(new Rectangle(0, full.getHeight() - part.getHeight(), part.getWidth(), part.getHeight()));
    debug_comparing(clip, part);
    return clip.equals(part);
  }

  private static void debug_comparing(RGBImage clip, RGBImage part) {
    if (debug) try {
      new File("temp").mkdirs();
      clip.save(new File("temp/comparing.png"));
    }
    catch (IOException e1) { e1.printStackTrace();
    }
  }
}
