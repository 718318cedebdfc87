package prophecy.common.image;

import java.awt.Color;

/**
 * A colour with red, green and blue from 0 to 1.
 */
public class RGB {
    
    public final float red;
    public final float green;
    public final float blue;
    
    public RGB(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
    
    public RGB(Color color) {
        this(color.getRGB());
    }
    
    /** From a pixel in 0xRRGGBB form. */
    public RGB(int rgb) {
        this(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f);
    }
    
    public Color getColor() {
        return new Color(PixelUtil.asInt(red, green, blue));
    }
    
}
