package welbetix._01;

import cytaren.util.Tree;

import java.awt.Rectangle;

public class OCRUtil
{
    /** e.g. "101,744 61x24" */
    public static String niceRect(Rectangle r)
    {
        return r.x + "," + r.y + " " + r.width + "x" + r.height;
    }

    /** An empty tree named after the object's class, to be filled with its state. */
    public static Tree treeFor(Object o)
    {
        return new Tree(o);
    }
}
