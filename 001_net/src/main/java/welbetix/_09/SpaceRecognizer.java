/*
 * Decides whether the gap between two character boxes is a word space by comparing it with a
 * fraction of the text height between a top line and a base line.
 */
package welbetix._09;

import welbetix._17.MarkLine;

import java.awt.Rectangle;

public class SpaceRecognizer
{
    private float spaceThreshold;

    public SpaceRecognizer(float spaceThreshold)
    {
        this.spaceThreshold = spaceThreshold;
    }

    public boolean isSpace(Rectangle leftChar, Rectangle rightChar, MarkLine baseLine, MarkLine topLine)
    {
        if (baseLine==null || topLine==null)
            return false;

        int h = baseLine.y - topLine.y;
        int distance = rightChar.x - (leftChar.x + leftChar.width);
        float threshold = h * spaceThreshold;

        return distance >= threshold;
    }

    public float getSpaceThreshold()
    {
        return spaceThreshold;
    }

    public void setSpaceThreshold(float spaceThreshold)
    {
        this.spaceThreshold = spaceThreshold;
    }
}
