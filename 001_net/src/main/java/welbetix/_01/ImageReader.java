package welbetix._01;

import prophecy.common.image.BWImage;

/** Reads the text shown in an image. */
public abstract class ImageReader
{
    public abstract String readImage(BWImage image);
}
