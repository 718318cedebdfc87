package ocr.ocr01.util;

import welbetix._01.OCRImageUtil;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.image.RGBImage;

/** Niveaus ("levels") tell, column by column along one row of an image, how well stock
 *  patterns match there. Plateaus are the columns where the level reaches a threshold. */
public class Niveaus {
  /**
   * For each x from x1 to x2 - 1: the best match (0 to 1) of any pattern whose top left corner
   * is put at (x, y); a match is the mean similarity of the pattern's pixels to the image's.
   * The array is indexed by x; entries left of x1, and where a pattern sticks out of the image,
   * stay 0.
   */
  public static float[] get(RGBImage image, int x1, int x2, int y, RGBImage... patterns) {
    float[] niveaus = new float[x2];
    for (int x = x1; x < x2; x++)
      for (RGBImage pattern : patterns) {
        int w = pattern.getWidth(), h = pattern.getHeight();
        if (x + w > image.getWidth() || y + h > image.getHeight()) continue;
        float sum = 0;
        for (int py = 0; py < h; py++)
          for (int px = 0; px < w; px++)
            sum += OCRImageUtil.similarity(image.getInt(x + px, y + py), pattern.getInt(px, py));
        niveaus[x] = Math.max(niveaus[x], sum / (w * h));
      }
    return niveaus;
  }

  /** The x of every niveau that reaches threshold, left to right. */
  public static List<Integer> getPlateaus(float[] niveaus, double threshold) {
    List<Integer> plateaus = new ArrayList<Integer>();
    for (int x = 0; x < niveaus.length; x++)
      if (niveaus[x] >= threshold) plateaus.add(x);
    return plateaus;
  }

  /** Runs of neighbouring plateaus (x, x+1, ...) that are at least minStretch long, left to right. */
  public static List<Stretch> findStretches(List<Integer> plateaus, int minStretch) {
    List<Stretch> stretches = new ArrayList<Stretch>();
    for (int i = 0, j; i < plateaus.size(); i = j) {
      for (j = i + 1; j < plateaus.size() && plateaus.get(j) == plateaus.get(j - 1) + 1; j++);
      if (j - i >= minStretch) stretches.add(new Stretch(plateaus.get(i), j - i));
    }
    return stretches;
  }
}
