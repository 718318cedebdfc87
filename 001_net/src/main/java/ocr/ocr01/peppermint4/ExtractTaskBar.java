package ocr.ocr01.peppermint4;

import java.io.File;
import java.io.IOException;

import prophecy.common.image.RGBImage;

/** Extracts bottom band from an image and saves it to another.
 *  Params: source sink. A file can be used for both. */
public class ExtractTaskBar {
  /**
   * Keeps the bottom 24 px at full width. args[0] is fully read before args[1] is written, so both
   * may name one file.
   */
  public static void main(String[] args) throws IOException {
    RGBImage image = new RGBImage(new File(args[0]));
    RGBImage clip = PeppermintTaskBar_old.clipBottom(image, PeppermintTaskBar_old.h);
    clip.save(new File(args[1]));
  }
}
