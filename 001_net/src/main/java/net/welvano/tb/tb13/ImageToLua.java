package net.welvano.tb.tb13;

import prophecy.common.image.RGBImage;

/**
 * Writes an image as Lua code in the form tb12.ImageFromLua reads back:
 * width, height and pixels (row by row, each 0xRRGGBB).
 */
public class ImageToLua {

	public static String convert(RGBImage image) {
		StringBuilder buf = new StringBuilder();
		buf.append("width = ").append(image.getWidth()).append("\n");
		buf.append("height = ").append(image.getHeight()).append("\n");
		buf.append("pixels = {");
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				buf.append(x + y == 0 ? "" : ",").append(image.getIntPixel(x, y));
		return buf.append("}\n").toString();
	}
}
