/*
 * Builds a PM2 holding three text-coded glyphs, saves a PM2Segmenter to a Tree and loads a fresh
 * one from it. It then draws the glyphs into an image and checks that the loaded segmenter reads
 * "TLI", so the glyphs survive the round trip.
 */
package welbetix._10;

import static org.junit.Assert.assertEquals;

import cytaren.util.Tree;

import java.awt.Color;
import java.awt.Point;
import java.util.Iterator;

import org.junit.Test;

import prophecy.common.image.RGBImage;

public class PM2SegmenterTest {
  @Test
  public void readsCharactersLeftToRightAfterATreeRoundTrip() {
    PM2 pm = new PM2();
    String t = "###/.#./.#./.#./.#.", l = "#../#../#../#../###", i = "#/#/#/#/#";
    pm.items.add(new PM2.Item("T", t));
    pm.items.add(new PM2.Item("L", l));
    pm.items.add(new PM2.Item("I", i));
    Tree tree = new PM2Segmenter(pm).toTree();
    // The tree is named after the full class name.
    assertEquals("welbetix._10.PM2Segmenter", tree.getName());
    PM2Segmenter segmenter = new PM2Segmenter();
    segmenter.fromTree(tree);

    // T, L and I a pixel apart, the I one row lower, in a white frame
    RGBImage image = new RGBImage(15, 10, Color.white);
    draw(pm, image, t, 2, 2);
    draw(pm, image, l, 6, 2);
    draw(pm, image, i, 10, 3);
    assertEquals("TLI", segmenter.readImage(image.toBW()));
  }

  private static void draw(PM2 pm, RGBImage image, String codedImage, int x, int y) {
    for (Iterator<Point> it = pm.blackPixels(codedImage); it.hasNext();) {
      Point p = it.next();
      // Each black pixel of the glyph is shifted by the drawing origin and set to value 0.
      image.setPixel(x + p.x, y + p.y, 0);
    }
  }
}
