/*
 * Shows a window with a bordered black-and-white image at double zoom, on which red paths trace
 * walks from top to bottom through white pixels, one walk starting from each column. A walk moves
 * straight down when it can, otherwise sidesteps left or right where both needed pixels are white,
 * and is dropped when blocked.
 */
package welbetix._14;

import java.awt.Color;

import prophecy.common.SurfaceUtil;
import prophecy.common.image.BWImage;
import prophecy.common.image.ImageProcessing;
import prophecy.common.image.ImageSurface;
import prophecy.common.image.RGB;
import prophecy.common.image.RGBImage;

public class GrayscaleSegmentationVisualizer
{
    public static void show(BWImage image)
    {
        BWImage baseImage = ImageProcessing.addBorder(image, 1);
        // The marked copy is made after bordering, so both images share coordinates.
        RGBImage markedImage = baseImage.toRGB();

        segment(baseImage, markedImage);

        ImageSurface imageSurface = new ImageSurface(markedImage);
        imageSurface.setZoom(2.0);
        SurfaceUtil.show("Grayscale segmentation", imageSurface);
    }

    private static void segment(BWImage baseImage, RGBImage markedImage)
    {
        float whiteoutThreshold = 0.9f;

        int w = baseImage.getWidth();
        int h = baseImage.getHeight();

        int lastSep = 0;
        columns:
        for (int x1=0; x1<w; x1++)
        {
            int x = x1;

            for (int y=0; y<h-1; y++)
            {
                // Every visited pixel is painted red, including on walks that later get stuck.
                markedImage.setPixel(x, y, new RGB(Color.red));

                // A sideways step needs the neighbour in the current row and the one below it both
                // white (value 1), so a walk can't slip through a diagonal gap.
                boolean l = (baseImage.getPixel(x-1,y+1)==1) && (baseImage.getPixel(x-1,y)==1);
                boolean m = baseImage.getPixel(x,y+1)==1;
                boolean r = (baseImage.getPixel(x+1,y+1)==1) && (baseImage.getPixel(x+1,y)==1);
                  // Straight down wins over left, and left over right; when all three are blocked,
                  // the next start column is tried.
                  if (m)
                    ; // continue
                else
                if (l)
                    x--;
                else
                if (r)
                    x++;
                else
                {
                    // Done with this column

                    continue columns; // Try next column
                }
            }

            // Reached the bottom without getting stuck
            lastSep = x;
        }
    }
}
