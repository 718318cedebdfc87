package garbefen.e01;

/**
 * Where an eye looks, as fractions of the screen: (0, 0) is the top left corner, (1, 1) the
 * bottom right one.
 */
public class EyePos
{
    public float x;
    public float y;

    public EyePos(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
