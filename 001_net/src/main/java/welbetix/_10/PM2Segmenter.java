package welbetix._10;

import cytaren.util.Tree;

import welbetix._01.ImageReader;
import welbetix._01.OCRImageUtil;
import welbetix._01.OCRUtil;

import java.awt.Point;
import java.util.Iterator;

import prophecy.common.image.BWImage;

/**
 * This is a poor variant of text segmentation using a PM. First, a high
 * threshold for elimination is used, and then the image is trimmed.
 *
 * Actually, this should work better: Search for the leftmost character, and
 * eliminate this one.
 *
 */

public class PM2Segmenter extends ImageReader
{
    PM2 pm;

    public PM2Segmenter(PM2 pm)
    {
        this.pm = pm;
    }

    public PM2Segmenter()
    {
    }

    /**
     * Repeatedly tries each PM item in order at the left edge of the image. On the first match,
     * its text is appended, the image is trimmed, and the scan restarts from the first item.
     * Reading ends when a full pass matches nothing.
     */
    public String readImage(BWImage image)
    {
        image = OCRImageUtil.trim(image);
        
        StringBuffer buf = new StringBuffer();

        Item:
        while (true)
        {
            for (PM2.Item item : pm.items)
            {
                // Erasing works on a copy, so a rejected item leaves the current image unchanged.
                BWImage image2 = new BWImage(image);
                
                // Find first black pixel in the leftmost column of the character

                int itemY = 0;
                Iterator<Point> it = pm.blackPixels(item.codedImage);
                while (it.hasNext())
                {
                    Point p = it.next();
                    if (p.x == 0)
                    {
                        itemY = p.y;
                        break;
                    }
                }

                // Find first non-white pixel in the leftmost column of the image

                int imageY;
                // If column 0 is entirely white, imageY ends equal to the image height.
                for (imageY=0; imageY<image2.getHeight(); imageY++)
                    if (image2.getPixel(0, imageY)!=1)
                        break;

                // This vertical offset lines up the item's first left-column pixel with the
                // image's first non-white pixel in column 0.
                float missing = pm.erase(item.codedImage, image2, 0, (imageY - itemY));

                if (missing <= 0.1f)
                {
                    int left = OCRImageUtil.croppableLeft(image2);
                    // A match also needs the croppable left part to cover at least 0.9 of the
                    // item's width.
                    float ratio = left / pm.width(item.codedImage);
                    if (ratio >= 0.9f)
                    {
                        buf.append(item.text);
                        image = OCRImageUtil.trim(image2);
                        continue Item;
                    }
                }
            }
            break;
        }

        return buf.toString();
    }

    public void fromTree(Tree tree)
    {
        pm = new PM2();
        pm.fromTree(tree);
    }

    public Tree toTree()
    {
        return pm.toTree().setName(OCRUtil.treeFor(this).getName());
    }
}
