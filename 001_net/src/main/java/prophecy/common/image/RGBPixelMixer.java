/*
 * Derives a single RGB value from the RGBImage passed to mix.
 */
package prophecy.common.image;

public interface RGBPixelMixer {
    
    RGB mix(RGBImage image);
    
}
