/*
 * Base for segmenters that split a black-and-white image into segments; getMarkLine returns the
 * first MarkLine debug item of the requested type, or null.
 */
package welbetix._09;

import welbetix._01.DebugItem;
import welbetix._01.Processor;
import welbetix._17.MarkLine;

import java.util.List;

import prophecy.common.image.BWImage;

public abstract class Segmenter extends Processor
{
    public abstract List<Segment> segment(BWImage image);

    public MarkLine getMarkLine(MarkLine.Type type)
    {
        for (DebugItem item : getDebugItems(MarkLine.class))
            if (((MarkLine)item.data).type == type)
                return (MarkLine) item.data;
        return null;
    }
}
