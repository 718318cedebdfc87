package prophecy.common.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Arrays;

public class ImageProcessing {
    
    /** A new image of the given size, scaled with bilinear interpolation. */
    public static RGBImage resize(RGBImage image, int width, int height) {
        BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = resized.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image.getBufferedImage(), 0, 0, width, height, null);
        g.dispose();
        return new RGBImage(resized);
    }
    
    /**
     * Draws the one-pixel outline of r onto image, on r's own edge pixels (x to x + width - 1).
     * Parts outside the image are left out.
     */
    public static void drawRect(RGBImage image, Rectangle r, Color color) {
        int rgb = color.getRGB();
        int x2 = r.x + r.width - 1;
        int y2 = r.y + r.height - 1;
        for (int x = r.x; x <= x2; x++) {
            drawPixel(image, x, r.y, rgb);
            drawPixel(image, x, y2, rgb);
        }
        for (int y = r.y; y <= y2; y++) {
            drawPixel(image, r.x, y, rgb);
            drawPixel(image, x2, y, rgb);
        }
    }
    
    private static void drawPixel(RGBImage image, int x, int y, int rgb) {
        if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight())
            image.setPixel(x, y, rgb);
    }
    
    /** A copy of image with a white frame of the given width around it. */
    public static BWImage addBorder(BWImage image, int border) {
        int width = image.getWidth() + 2 * border;
        int height = image.getHeight() + 2 * border;
        byte[] pixels = new byte[width * height];
        Arrays.fill(pixels, (byte) 255);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                pixels[(y + border) * width + x + border] = (byte) image.getByte(x, y);
        return new BWImage(width, height, pixels);
    }
    
}
