package welbetix._01;

/** Something a processor noted while working, e.g. a MarkLine it found. */
public class DebugItem
{
    public Object data;

    public DebugItem(Object data)
    {
        this.data = data;
    }
}
