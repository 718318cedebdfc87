package prophecy.common.image;

import java.awt.Color;

public class PixelUtil {
    
    /** Packs components from 0 to 1 into a 0xRRGGBB pixel: (1, 0.5, 0) gives 0xFF8000. */
    public static int asInt(float red, float green, float blue) {
        return (toByte(red) << 16) | (toByte(green) << 8) | toByte(blue);
    }
    
    private static int toByte(float f) {
        return Math.round(f * 255);
    }
    
    /** f = 0 gives a, f = 1 gives b, values between mix linearly. */
    public static RGB blend(Color a, Color b, float f) {
        RGB x = new RGB(a);
        RGB y = new RGB(b);
        return new RGB(x.red + (y.red - x.red) * f, x.green + (y.green - x.green) * f,
                x.blue + (y.blue - x.blue) * f);
    }
    
}
