package ir.ir01;

import java.io.File;
import java.io.IOException;

import prophecy.common.image.RGBImage;

/** Saves a screenshot as PNG. Arguments as OCR hands them on: shoot [file], the file being
 *  screenshot.png in the working directory when none is named. */
public class Shoot {
  public static void main(String[] args) throws IOException {
    File file = new File(args.length > 1 ? args[1] : "screenshot.png");
    new RGBImage(ScreenshotUtil.makeScreenshot()).save(file);
    System.out.println("Screenshot saved: " + file.getPath());
  }
}
