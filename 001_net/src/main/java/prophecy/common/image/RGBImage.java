package prophecy.common.image;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * A colour image held as one int per pixel in 0xRRGGBB form (no alpha), row by row.
 */
public class RGBImage {
    
    private int width;
    private int height;
    private int[] pixels;
    
    private RGBImage(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
    
    /** Alpha is dropped. */
    public RGBImage(BufferedImage image) {
        this(image.getWidth(), image.getHeight(),
                image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
        for (int i = 0; i < pixels.length; i++) pixels[i] &= 0xFFFFFF;
    }
    
    public RGBImage(File file) throws IOException {
        this(ImageIO.read(file));
    }
    
    /** A copy that can be changed without touching image. */
    public RGBImage(RGBImage image) {
        this(image.width, image.height, image.pixels.clone());
    }
    
    /** An image filled with one colour. */
    public RGBImage(int width, int height, RGB color) {
        this(width, height, new int[width * height]);
        Arrays.fill(pixels, PixelUtil.asInt(color.red, color.green, color.blue));
    }
    
    public RGBImage(int width, int height, Color color) {
        this(width, height, new RGB(color));
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    /** The pixel as 0xRRGGBB. */
    public int getInt(int x, int y) {
        return pixels[y * width + x];
    }
    
    /** Same as getInt. */
    public int getIntPixel(int x, int y) {
        return getInt(x, y);
    }
    
    /** The pixel as six hex digits, e.g. "E6E6E6". */
    public String getHex(int x, int y) {
        return String.format("%06X", getInt(x, y));
    }
    
    public RGB getPixel(int x, int y) {
        return new RGB(getInt(x, y));
    }
    
    /** rgb is 0xRRGGBB; higher bits are dropped. */
    public void setPixel(int x, int y, int rgb) {
        pixels[y * width + x] = rgb & 0xFFFFFF;
    }
    
    public void setPixel(int x, int y, RGB rgb) {
        setPixel(x, y, PixelUtil.asInt(rgb.red, rgb.green, rgb.blue));
    }
    
    /** A copy of the part r covers; r must lie inside the image. */
    public RGBImage clip(Rectangle r) {
        return clip(r.x, r.y, r.width, r.height);
    }
    
    public RGBImage clip(int x, int y, int width, int height) {
        int[] clipped = new int[width * height];
        for (int row = 0; row < height; row++)
            System.arraycopy(pixels, (y + row) * this.width + x, clipped, row * width, width);
        return new RGBImage(width, height, clipped);
    }
    
    /** A brightness image; each pixel's brightness is the mean of its red, green and blue. */
    public BWImage toBW() {
        byte[] bytes = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            bytes[i] = (byte) Math.round((((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF)) / 3f);
        }
        return new BWImage(width, height, bytes);
    }
    
    /** A new BufferedImage of type TYPE_INT_RGB holding these pixels. */
    public BufferedImage getBufferedImage() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return image;
    }
    
    /** The format comes from the file name's extension, e.g. "png". */
    public void save(File file) throws IOException {
        String name = file.getName();
        String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (!ImageIO.write(getBufferedImage(), format, file))
            throw new IOException("No image writer for " + name);
    }
    
    /** Equal when size and every pixel match. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RGBImage)) return false;
        RGBImage image = (RGBImage) o;
        return width == image.width && height == image.height && Arrays.equals(pixels, image.pixels);
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(pixels);
    }
    
}
