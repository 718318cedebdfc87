package welbetix._01;

import java.util.ArrayList;
import java.util.List;

/** A step of image recognition that keeps what it noted on the way as debug items. */
public class Processor
{
    private List<DebugItem> debugItems = new ArrayList<DebugItem>();

    protected void addDebugItem(Object data)
    {
        debugItems.add(new DebugItem(data));
    }

    /** The items whose data is of the given class, in the order they were added. */
    public List<DebugItem> getDebugItems(Class<?> c)
    {
        List<DebugItem> items = new ArrayList<DebugItem>();
        for (DebugItem item : debugItems)
            if (c.isInstance(item.data))
                items.add(item);
        return items;
    }
}
