package welbetix._12;

import java.util.stream.IntStream;

import prophecy.common.image.BWImage;

/** Finds where an image holds text, tile by tile. The tiles are judged on several threads at once,
 *  so getTileType_mt must be safe to call from several threads. */
public class Textfinder1
{
    private int tileSize = 8;

    /** [row][column] of tiles; tiles at the right and bottom edges may be smaller. */
    public TileType[][] findText(final BWImage image)
    {
        final int columns = (image.getWidth() + tileSize - 1) / tileSize;
        int rows = (image.getHeight() + tileSize - 1) / tileSize;
        final TileType[][] types = new TileType[rows][columns];
        IntStream.range(0, rows * columns).parallel().forEach(i -> {
            int x = i % columns * tileSize, y = i / columns * tileSize;
            types[i / columns][i % columns] = getTileType_mt(image.clip(x, y,
                Math.min(tileSize, image.getWidth() - x), Math.min(tileSize, image.getHeight() - y)));
        });
        return types;
    }

    /** Blue when any pixel is darker than middle grey. */
    public TileType getTileType_mt(BWImage img)
    {
        return img.minimumBrightness() < 0.5f ? TileType.blue : TileType.yellow;
    }
}
