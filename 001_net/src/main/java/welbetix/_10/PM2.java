package welbetix._10;

import cytaren.util.Tree;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import prophecy.common.image.BWImage;

/**
 * A pattern memory: characters, each a coded image with the text it stands for. A coded image
 * is its rows top to bottom, joined by '/', with '#' for black and '.' for white: "#./##" is an
 * L two pixels wide.
 */
public class PM2
{
    public static class Item
    {
        public String text;
        public String codedImage;

        public Item(String text, String codedImage)
        {
            this.text = text;
            this.codedImage = codedImage;
        }
    }

    public List<Item> items = new ArrayList<Item>();

    /** The black pixels row by row, top to bottom, each row left to right. */
    public Iterator<Point> blackPixels(String codedImage)
    {
        List<Point> points = new ArrayList<Point>();
        String[] rows = codedImage.split("/");
        for (int y = 0; y < rows.length; y++)
            for (int x = 0; x < rows[y].length(); x++)
                if (rows[y].charAt(x) == '#')
                    points.add(new Point(x, y));
        return points.iterator();
    }

    /** The longest row's length. */
    public float width(String codedImage)
    {
        int w = 0;
        for (String row : codedImage.split("/"))
            w = Math.max(w, row.length());
        return w;
    }

    /**
     * Lays the coded image onto image with its top left at (x, y) and whitens every dark
     * (below 0.5) image pixel under a black one. Returns the share of black pixels that found no
     * dark pixel under them (also those falling outside the image): 0 when all were there.
     */
    public float erase(String codedImage, BWImage image, int x, int y)
    {
        int n = 0, missing = 0;
        for (Iterator<Point> it = blackPixels(codedImage); it.hasNext(); n++)
        {
            Point p = it.next();
            int X = x + p.x, Y = y + p.y;
            if (X >= 0 && Y >= 0 && X < image.getWidth() && Y < image.getHeight() && image.getPixel(X, Y) < 0.5f)
                image.setPixel(X, Y, 1);
            else
                missing++;
        }
        return n == 0 ? 0 : missing / (float) n;
    }

    /** Each item is read from a child with "text" and "image". */
    public void fromTree(Tree tree)
    {
        items.clear();
        for (Tree t : tree.list())
            items.add(new Item(t.getString("text"), t.getString("image")));
    }

    public Tree toTree()
    {
        Tree tree = new Tree(this);
        for (Item item : items)
            tree.add(new Tree("item").set("text", item.text).set("image", item.codedImage));
        return tree;
    }
}
