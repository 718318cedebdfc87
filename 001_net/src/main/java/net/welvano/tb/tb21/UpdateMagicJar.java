/*
 * Downloads magic.jar from the project server into the current directory, writing first to
 * magic.jar.new and then replacing the old file with it.
 */
package net.welvano.tb.tb21;

import cytaren.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateMagicJar {
    public static void main(String[] args) throws IOException {
        File magicJarDestination = new File("magic.jar");
        System.out.println("Downloading latest magic to current directory ("+magicJarDestination.getAbsolutePath()+")");
        URL url = new URL("http://project.example:8080/webstart/magic.jar");
        URLConnection con = url.openConnection();
        InputStream inputStream = con.getInputStream();
        // The download goes to a side file, so the existing jar stays in place until the copy has
        // finished.
        File magicJarTemp = new File(magicJarDestination+".new");
        FileOutputStream outputStream = new FileOutputStream(magicJarTemp);
        StreamUtil.copy(inputStream, outputStream);
        outputStream.close();
        // The old file is deleted first because renameTo may not replace an existing target on
        // every platform.
        magicJarDestination.delete();
        magicJarTemp.renameTo(magicJarDestination);
        System.out.println("Done!");
        System.out.println("magic.jar size: "+magicJarDestination.length());
    }
}
