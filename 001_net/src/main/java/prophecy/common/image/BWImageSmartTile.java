package prophecy.common.image;

import java.util.Arrays;

/** A tile of a BWImageTiledStorage. While all its pixels have one value, only that value is
 * kept; the first write of another value brings back the full array. */

public class BWImageSmartTile implements BWImageStorage {
    
    private int width;
    private int height;
    /** the value of every pixel while pixels is null */
    private byte value;
    /** row by row; null while the tile is uniform */
    private byte[] pixels;
    
    public BWImageSmartTile(int width, int height, byte[] pixels) {
        this.width = width;
        this.height = height;
        value = pixels[0];
        for (byte b : pixels) {
            if (b != value) {
                this.pixels = pixels;
                break;
            }
        }
    }
    
    @Override
    public byte getByte(int x, int y) {
        return pixels == null ? value : pixels[y * width + x];
    }
    
    @Override
    public void setByte(int x, int y, byte b) {
        if (pixels == null) {
            if (b == value) return;
            pixels = new byte[width * height];
            Arrays.fill(pixels, value);
        }
        pixels[y * width + x] = b;
    }
    
}
