/*
 * Renders Lua source that describes an image into JPEG bytes in memory. Each call creates a new
 * sandbox and server connection, and ImageIO failures are rethrown as RuntimeException.
 */
package net.welvano.tb.tb12;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import prophecy.common.image.RGBImage;

public class JPEGMaker {

    public static byte[] makeJPEG(String data, String dataSource) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            RGBImage image = ImageFromLua.convert(data, dataSource);
            ImageIO.write(image.getBufferedImage(), "jpeg", outputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return outputStream.toByteArray();
    }

}
