package welbetix._01;

import java.awt.Color;
import java.awt.Rectangle;

import prophecy.common.image.BWImage;
import prophecy.common.image.RGBImage;

public class OCRImageUtil
{
    /** The bottom band of the given height, full width. */
    public static RGBImage clipBottom(RGBImage image, int height)
    {
        return image.clip(new Rectangle(0, image.getHeight() - height, image.getWidth(), height));
    }

    /**
     * How alike two 0xRRGGBB pixels are: 1 minus the mean difference of red, green and blue, so 1
     * for equal pixels and 0 for black against white.
     */
    public static float similarity(int a, int b)
    {
        int d = Math.abs((a >> 16 & 0xFF) - (b >> 16 & 0xFF)) + Math.abs((a >> 8 & 0xFF) - (b >> 8 & 0xFF))
            + Math.abs((a & 0xFF) - (b & 0xFF));
        return 1 - d / (3 * 255f);
    }

    /**
     * Paints over the background in column x: going down from row y, each pixel at least
     * threshold similar to the pattern's pixel in the same row (pattern column 0) becomes color.
     * Rows outside the image are skipped.
     */
    public static void deleteBackground(RGBImage image, int x, int y, RGBImage pattern, Color color, double threshold)
    {
        for (int i = 0; i < pattern.getHeight(); i++)
        {
            int Y = y + i;
            if (Y >= 0 && Y < image.getHeight() && similarity(image.getInt(x, Y), pattern.getInt(0, i)) >= threshold)
                image.setPixel(x, Y, color.getRGB());
        }
    }

    /** Cuts off the rows and columns along the edges that are all white (1). */
    public static BWImage trim(BWImage image)
    {
        int w = image.getWidth(), h = image.getHeight();
        int x1 = croppableLeft(image);
        if (x1 == w)
            return image.clip(0, 0, 0, 0);
        int x2 = w, y1 = 0, y2 = h;
        while (whiteColumn(image, x2 - 1)) x2--;
        while (whiteRow(image, y1)) y1++;
        while (whiteRow(image, y2 - 1)) y2--;
        return image.clip(x1, y1, x2 - x1, y2 - y1);
    }

    /** How many columns on the left are all white (1); the width if the whole image is. */
    public static int croppableLeft(BWImage image)
    {
        int x = 0;
        while (x < image.getWidth() && whiteColumn(image, x)) x++;
        return x;
    }

    public static int numPixelsDarkerThan(BWImage image, float brightness)
    {
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getPixel(x, y) < brightness)
                    n++;
        return n;
    }

    private static boolean whiteColumn(BWImage image, int x)
    {
        for (int y = 0; y < image.getHeight(); y++)
            if (image.getPixel(x, y) != 1) return false;
        return true;
    }

    private static boolean whiteRow(BWImage image, int y)
    {
        for (int x = 0; x < image.getWidth(); x++)
            if (image.getPixel(x, y) != 1) return false;
        return true;
    }
}
