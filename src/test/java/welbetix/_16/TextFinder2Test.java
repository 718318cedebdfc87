/*
 * A 20×8 image splits into 8 px tiles: two full ones and a last one 4 px wide. The tiles hold 4
 * dark pixels, 5 dark pixels and one grey pixel. TextFinder2 marks only the tile with more than
 * four as blue, while Textfinder1 marks all three blue.
 */
package welbetix._16;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Color;

import org.junit.Test;

import prophecy.common.image.RGBImage;
import welbetix._12.Textfinder1;
import welbetix._12.TileType;

public class TextFinder2Test {
  @Test
  public void tilesWithMoreThanFourDarkPixelsHoldText() {
    // three 8 px tiles across, the last one 4 px wide: 4 dark pixels, 5 dark pixels, one grey pixel
    RGBImage image = new RGBImage(20, 8, Color.white);
    for (int n = 0; n < 4; n++) image.setPixel(n, 0, 0);
    for (int n = 0; n < 5; n++) image.setPixel(8 + n, 3, 0);
    // A single dark grey pixel in the last tile's bottom-right corner.
    image.setPixel(19, 7, 0x404040);
    TileType[] row = new TextFinder2().findText(image.toBW())[0];
    assertArrayEquals(new TileType[] {TileType.yellow, TileType.blue, TileType.yellow}, row);
    row = new Textfinder1().findText(image.toBW())[0];
    assertArrayEquals(new TileType[] {TileType.blue, TileType.blue, TileType.blue}, row);
  }
}
