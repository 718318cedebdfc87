package net.welvano.tb.tb26;

import java.net.URI;
import java.net.URL;

public class FindJarTest {
    public static void main(String[] args)
    {
        URL resource = FindJarTest.class.getResource("FindJarTest.class");

        System.out.println(resource);

        // A jar URL path looks like "file:/x/a.jar!/net/...". Strip the "file:" prefix and
        // everything from '!' on to get the jar path. Either path is decoded ("%20" becomes a space).
        if (resource.getProtocol().equals("jar"))
            System.out.println("Jar: " + URI.create(resource.getPath().replaceAll("^file:", "").replaceAll("!.*$", "")).getPath());
        else if (resource.getProtocol().equals("file"))
            System.out.println("Dir: " + URI.create(resource.getPath().replaceAll("net/welvano/tb/tb26/FindJarTest.class$", "")).getPath());
        else
            System.out.println("Unknown protocol: " + resource.getProtocol());
    }
}
