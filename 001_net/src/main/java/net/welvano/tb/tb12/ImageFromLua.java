/*
 * Builds an RGBImage from a Lua table that describes pixels. The table comes either from running
 * Lua source in a Sandbox and reading its inner environment or from an existing table. Size is
 * read from width and height, falling back to w and h, and a missing dimension is derived from the
 * pixel count. Each pixel is either an integer colour value or a table of three float components,
 * and nil pixels stay black.
 */
package net.welvano.tb.tb12;

import java.awt.Color;

import ma.ma01.MiniTimer;

import net.welvano.tb.remote.ServerConnection;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import prophecy.common.image.PixelUtil;
import prophecy.common.image.RGB;
import prophecy.common.image.RGBImage;

public class ImageFromLua {

    /**
     * When true, each table conversion reports its elapsed time through MiniTimer.
     */
    public static boolean profile = true;

    public static RGBImage convert(String data, String dataSource) {
        return convert(data, dataSource, new Sandbox(new ServerConnection()));
    }

    public static RGBImage convert(String data, String dataSource, Sandbox sandbox) {
        return convert(evaluateObjectData(data, dataSource, sandbox));
    }

    public static RGBImage convert(Sandbox sandbox) {
        return convert(sandbox.getInnerEnv());
    }

    public static int[] getWidthAndHeight(Sandbox sandbox) {
        return getWidthAndHeight(sandbox.getInnerEnv());
    }

    /**
     * A dimension of 0 counts as absent, since toint yields 0 for nil; the short key is then
     * tried.
     */
    private static int[] getWidthAndHeight(LuaTable table) {
        int width = table.get("width").toint();
        int height = table.get("height").toint();
        if (width==0) {
            width = table.get("w").toint();
        }
        if (height==0) {
            height = table.get("h").toint();
        }
        return new int[]{width, height};
    }

    public static RGBImage convert(LuaTable table) {
        MiniTimer timer = new MiniTimer();
        LuaValue pixels = table.get("pixels");
        if (pixels.isnil()) {
            // The short key p is read only when pixels is nil.
            pixels = table.get("p");
        }
        // Returns null rather than throwing when neither key holds a table.
        if (!pixels.istable()) return null;
        int width = table.get("width").toint();
        int height = table.get("height").toint();
        if (width == 0) {
            width = table.get("w").toint();
        }
        if (height == 0) {
            height = table.get("h").toint();
        }
        // Example: 12 pixels with height 3 gives width 4. If both dimensions are zero, the integer
        // division by zero throws ArithmeticException.
        if (width == 0) {
            width = pixels.length() / height;
        }
        if (height == 0) {
            height = pixels.length() / width;
        }
        RGBImage image = new RGBImage(width, height, new RGB(Color.black));
        if (!pixels.isnil()) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major, 1-based layout: in a 4-wide image, pixel x=2, y=1 is entry
                    // 1*4+2+1 = 7.
                    LuaValue pixel = pixels.get(y*width+x+1);
                    if (pixel.isnil()) continue;
                    int rgb;
                    if (pixel.isnumber()) {
                        rgb = pixel.toint();
                    } else {
                        // The first three entries of a table pixel are passed as floats to
                        // PixelUtil.asInt.
                        rgb = PixelUtil.asInt(
                                pixel.get(1).tofloat(),
                                pixel.get(2).tofloat(),
                                pixel.get(3).tofloat()
                        );
                    }
                    image.setPixel(x, y, rgb);
                }
            }
        }
        if (profile) {
            timer.done("ImageToLua.convert");
        }
        return image;
    }

    /**
     * Runs the code for its side effects, so the image is described by the globals it defines,
     * such as width, height and pixels.
     */
    private static LuaTable evaluateObjectData(String data, String dataSource, Sandbox sandbox) {
        sandbox.runLua(data, dataSource);
        return sandbox.getInnerEnv();
    }

}
