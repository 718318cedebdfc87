package prophecy.common.image;

/** partition a big bitmap into a number of smaller sub-bitmaps of 32x32 
 * pixels. Can reduce memory size if image with constant colors would otherwise
 * hold a lot of redundant information. Of course only actual colors in the
 * source image can be covered.*/

public class BWImageTiledStorage implements BWImageStorage {
    
    public static final int ts = 32;
    private int width;
    private int height;
    private int tileColumns;
    private int tileRows;
    private BWImageStorage[] tiles;
    
    public BWImageTiledStorage(int width, int height, byte[] pixels) {
        this.width = width;
        this.height = height;
        // Round up, so a partial strip still gets a tile: width 70 gives (70 + 31) / 32 = 3 tiles
        // across, the last holding 6 real columns.
        tileColumns = (width + ts - 1) / ts;
        tileRows = (height + ts - 1) / ts;
        tiles = new BWImageStorage[tileColumns * tileRows];
        for (int y = 0; y < tileRows; y++) {
            for (int x = 0; x < tileColumns; x++) {
                int tileSize = ts * ts;
                byte[] tilePixels = new byte[tileSize];
                for (int ty = 0; ty < ts; ty++) {
                    for (int tx = 0; tx < ts; tx++) {
                        // Only the bottom and right tiles have cells outside the image. A tile's
                        // first pixel always lies inside the image and is written first, so the
                        // padding can copy it.
                        if (x * ts + tx < width
                                && y * ts + ty < height) {
                            tilePixels[ty * ts + tx] 
                                 = pixels[(y * ts + ty) * width
                                 + (x * ts + tx)];
                        } else {
                            // bottom-right tiles may reach beyond actual image
                            // size - repeat the tile's first pixel then
                            tilePixels[ty * ts + tx] = tilePixels[0];
                        }
                    }
                }
                // Tiles are stored row by row: index = tile row * tileColumns + tile column.
                tiles[y * tileColumns + x]
                    = new BWImageSmartTile(ts, ts, tilePixels);
            }
        }
    }
    
    @Override
    public void setByte(int x, int y, byte b) {
        int tx = x / ts;
        int ty = y / ts;
        // Tile from x / 32 and y / 32, cell from the remainder: (70, 5) goes to tile 2 of row 0,
        // cell (6, 5).
        tiles[ty * tileColumns + tx].setByte(x % ts, y % ts, b);
    }
    
    @Override
    public byte getByte(int x, int y) {
        int tx = x / ts;
        int ty = y / ts;
        return tiles[ty * tileColumns + tx].getByte(x % ts, y % ts);
    }
    
}
