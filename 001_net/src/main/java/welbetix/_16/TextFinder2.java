/*
 * Classifies a tile as yellow when it has at most four pixels darker than 0.1, otherwise blue;
 * five dark pixels give blue.
 */
package welbetix._16;

import welbetix._01.OCRImageUtil;
import welbetix._12.Textfinder1;
import welbetix._12.TileType;

import prophecy.common.image.BWImage;

public class TextFinder2 extends Textfinder1
{
    public TileType getTileType_mt(BWImage img)
    {
        int numDark = OCRImageUtil.numPixelsDarkerThan(img, 0.1f);
        if (numDark <= 4)
            return TileType.yellow;
        else
            return TileType.blue;
    }
}
