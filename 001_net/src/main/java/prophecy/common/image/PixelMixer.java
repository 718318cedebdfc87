package prophecy.common.image;

/**
 * Derives one float value from a black-and-white image.
 */
public interface PixelMixer {
    
    /* TODO 'mix' should not receive the whole image - it should select its own
     * environment as best as it can, working with pure byte[] as well as
     * ByteBuffer */
    float mix(BWImage image);
    
}
