package rua.exp.rua04;

import java.io.File;

/**
 * One file going into a zip: the file on disk and the entry name it gets in the zip.
 */
public class FileToZip {
    public final File src;
    public final String dest;

    public FileToZip(File src, String dest) {
        this.src = src;
        this.dest = dest;
    }
}
