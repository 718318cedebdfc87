/*
 * Checks Niveaus on tiny images. get gives, for each x in a range, the best mean similarity of the
 * given patterns placed there; getPlateaus keeps the indices whose value reaches a threshold, and
 * findStretches groups indices into runs of consecutive values of at least a minimum length.
 */
package ocr.ocr01.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Arrays;

import org.junit.Test;

import prophecy.common.image.RGBImage;

public class NiveausTest {
  @Test
  public void niveauIsTheBestPatternsMeanSimilarityIndexedByX() {
    RGBImage image = new RGBImage(5, 2, Color.white);
    image.setPixel(3, 1, 0x000000);
    RGBImage black = new RGBImage(1, 2, Color.black), white = new RGBImage(1, 2, Color.white);
    // x 0 lies left of x1; at x 4 a 2 px wide pattern sticks out
    assertArrayEquals(new float[] {0, 1, 1, 0.5f, 1}, Niveaus.get(image, 1, 5, 0, black, white), 0);
    // A 2x2 black pattern at x 2 or 3 covers the one black pixel among four, giving 0.25; at x 0
    // and 1 it covers only white, and at x 4 it would stick out, so those stay 0.
    assertArrayEquals(new float[] {0, 0, 0.25f, 0.25f, 0}, Niveaus.get(image, 0, 5, 0, new RGBImage(2, 2, Color.black)), 0);
  }

  @Test
  public void plateausReachTheThresholdAndStretchesAreLongEnoughRuns() {
    // At least 0.75: 0.75 at 1, 1 at 2 and 0.8 at 4; the 0.7 at 3 misses.
    assertEquals(Arrays.asList(1, 2, 4), Niveaus.getPlateaus(new float[] {0.5f, 0.75f, 1, 0.7f, 0.8f}, 0.75));
    // With a minimum length of 3, runs 1 to 3 and 9 to 12 qualify, written as start plus length; 5
    // to 6 is too short.
    String stretches = Niveaus.findStretches(Arrays.asList(1, 2, 3, 5, 6, 9, 10, 11, 12), 3).toString();
    assertEquals("[Stretch 1+3, Stretch 9+4]", stretches);
  }
}
