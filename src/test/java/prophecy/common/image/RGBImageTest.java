package prophecy.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class RGBImageTest {
    
    /** 4x3 image whose pixel (x, y) is 0x0000yx, built through a BufferedImage with alpha. */
    private static RGBImage numbered() {
        BufferedImage b = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 4; x++)
                b.setRGB(x, y, 0xFF000000 | (y << 4) | x);
        return new RGBImage(b);
    }
    
    @Test
    public void clipCopiesTheRegion() {
        RGBImage image = numbered();
        RGBImage clip = image.clip(new Rectangle(1, 1, 2, 2));
        assertEquals(2, clip.getWidth());
        assertEquals(2, clip.getHeight());
        assertEquals(0x11, clip.getInt(0, 0));
        assertEquals("000022", clip.getHex(1, 1));
        // The clip is a copy: writing to it leaves the source alone.
        clip.setPixel(0, 0, new RGB(Color.red));
        assertEquals(0xFF0000, clip.getInt(0, 0));
        assertEquals(0x11, image.getInt(1, 1));
        assertNotEquals(image.clip(1, 1, 2, 2), clip);
        assertEquals(image.clip(1, 1, 2, 2), new RGBImage(image).clip(1, 1, 2, 2));
    }
    
    @Test
    public void bufferedImageRoundTrip() {
        RGBImage image = numbered();
        image.setPixel(3, 2, PixelUtil.asInt(1f, 0.5f, 0f));
        assertEquals(new RGBImage(image.getBufferedImage()), image);
        assertEquals(0xFF8000, image.getBufferedImage().getRGB(3, 2) & 0xFFFFFF);
    }
    
    @Test
    public void bwConversionAveragesChannels() {
        RGBImage image = new RGBImage(2, 1, Color.white);
        image.setPixel(1, 0, 0x30C000);  // mean of 0x30, 0xC0, 0x00 is 0x50
        BWImage bw = image.toBW();
        assertEquals(1f, bw.getPixel(0, 0), 0);
        assertEquals(0x50 / 255f, bw.minimumBrightness(), 1e-6);
        assertEquals(0x505050, bw.toRGB().getInt(1, 0));
    }
    
}
