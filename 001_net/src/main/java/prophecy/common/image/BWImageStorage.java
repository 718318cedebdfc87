package prophecy.common.image;

/**
 * Holds the pixels of a black-and-white image as one byte each, 0 black to 255 (stored as -1)
 * white.
 */
public interface BWImageStorage {
    
    byte getByte(int x, int y);
    
    void setByte(int x, int y, byte b);
    
}
