/*
 * Opens the animation window for snippet #105 and finds the bar in the first row of its image
 * surface. The bar must move within one second, then after seven seconds, past 60 frames of 100
 * ms, stay still for another second.
 */
package net.welvano.tb.tb13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Window;

import org.junit.ClassRule;
import org.junit.Test;

import prophecy.common.image.ImageSurface;
import prophecy.common.image.RGBImage;

import snippets.StandIn;
import snippets.Windows;

public class AnimationShowerTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** Snippet #105 moves a bar one pixel a frame (every 100 ms) and stops asking after 60 frames. */
  @Test
  public void animatesWhileTheSnippetAsks() throws Exception {
    new AnimationShower(105);
    Window window = Windows.waitFor("Animation #105");
    ImageSurface surface = Windows.find(window, ImageSurface.class).get(0);
    int bar = barX(surface);
    Thread.sleep(1000);
    assertNotEquals(bar, barX(surface));
    Thread.sleep(6000);
    bar = barX(surface);
    Thread.sleep(1000);
    assertEquals(bar, barX(surface));
    window.dispose();
  }

  /**
   * Returns the x of the first pixel in row 0 whose RGB value equals the bar's colour. The loop
   * has no upper bound.
   */
  private static int barX(ImageSurface surface) {
    RGBImage image = new RGBImage(surface.getImage());
    for (int x = 0; ; x++)
      if (image.getInt(x, 0) == 0xFF8000)
        return x;
  }
}
