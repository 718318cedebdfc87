package prophecy.common.image;

/**
 * A greyscale image: every pixel a brightness from 0 (black) to 1 (white), held as one byte.
 */
public class BWImage {
    
    private int width;
    private int height;
    /** row by row, 0 to 255 (stored as -1) */
    private byte[] pixels;
    
    BWImage(int width, int height, byte[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
    
    /** A copy that can be changed without touching image. */
    public BWImage(BWImage image) {
        this(image.width, image.height, image.pixels.clone());
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    /** Points outside the image read as black (0), so walks along the edges stay inside. */
    public float getPixel(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) return 0;
        return getByte(x, y) / 255f;
    }
    
    /** The pixel from 0 to 255. */
    int getByte(int x, int y) {
        return pixels[y * width + x] & 0xFF;
    }
    
    /** brightness from 0 to 1 */
    public void setPixel(int x, int y, float brightness) {
        pixels[y * width + x] = (byte) Math.round(brightness * 255);
    }
    
    /** A copy of the part given; it must lie inside the image. */
    public BWImage clip(int x, int y, int width, int height) {
        byte[] clipped = new byte[width * height];
        for (int row = 0; row < height; row++)
            System.arraycopy(pixels, (y + row) * this.width + x, clipped, row * width, width);
        return new BWImage(width, height, clipped);
    }
    
    public float minimumBrightness() {
        int min = 255;
        for (byte b : pixels) min = Math.min(min, b & 0xFF);
        return min / 255f;
    }
    
    /** A grey colour image. */
    public RGBImage toRGB() {
        RGBImage image = new RGBImage(width, height, new RGB(0, 0, 0));
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int b = getByte(x, y);
                image.setPixel(x, y, (b << 16) | (b << 8) | b);
            }
        }
        return image;
    }
    
}
