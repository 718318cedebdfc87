package welbetix._17;

/** A horizontal line found in a line of text: its top or its base line. */
public class MarkLine
{
    public enum Type { top, base }

    public Type type;
    public int y;

    public MarkLine(Type type, int y)
    {
        this.type = type;
        this.y = y;
    }
}
