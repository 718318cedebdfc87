package net.welvano.tb.tb26;

import cytaren.util.ObjectUtil;

import java.io.File;
import java.net.URI;
import java.net.URL;

/**
 * Utility for finding the jar file or directory from which our classes were loaded. Current implementation is only
 * guaranteed to work for this class.
 */
public class FindMyJar {
    public static File getJarOrDir()
    {
        // A name without a leading slash is resolved relative to this class's package.
        URL resource = FindMyJar.class.getResource(ObjectUtil.shortenClassName(FindMyJar.class.getName()) + ".class");

        // For a jar, keep the file path before '!'. For a directory, removing the package path and
        // ".class" leaves the classpath root. Either path is decoded ("%20" becomes a space). Any
        // other protocol gives null.
        if (resource.getProtocol().equals("jar"))
            return new File(URI.create(resource.getPath().replaceAll("^file:", "").replaceAll("!.*$", "")).getPath());
        else if (resource.getProtocol().equals("file"))
            return new File(URI.create(resource.getPath().replaceAll(FindMyJar.class.getName().replace(".", "/") + ".class$", "")).getPath());
        else
            return null;
    }

    public static void main(String[] args)
    {
        System.out.println(getJarOrDir());

        System.out.println(System.getProperty("java.class.path"));
    }
}
