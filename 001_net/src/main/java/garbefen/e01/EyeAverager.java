/*
 * Sums non-null eye positions and returns their mean, or null when no position was added.
 */
package garbefen.e01;

public class EyeAverager
{
    private float sumX;
    private float sumY;
    int n;

    public void addPoint(EyePos pos)
    {
        if (pos != null)
        {
            sumX += pos.x;
            sumY += pos.y;
            n++;
        }
    }

    public EyePos getPos()
    {
        return n == 0 ? null : new EyePos(sumX / n, sumY / n);
    }
}
