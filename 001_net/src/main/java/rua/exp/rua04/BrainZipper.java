/*
 * Packs the regular files lying directly inside a brain's directory into one zip archive. zipTo
 * asks getFilesToZip for source and entry-name pairs, then copies each file's bytes into its own
 * entry in the order the directory listing gives. Subdirectories are skipped, not recursed into.
 */
package rua.exp.rua04;

import cytaren.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.welvano.tb.brains.Brain;

public class BrainZipper {

    private Brain brain;

    public BrainZipper(Brain brain) {
        this.brain = brain;
    }

    public void zipTo(File zipFile) throws IOException {
        List<FileToZip> files = getFilesToZip();
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
        for (FileToZip fileToZip : files) {
            // putNextEntry ends the previous entry, so each file lands in a separate entry.
            zipOutputStream.putNextEntry(new ZipEntry(fileToZip.dest));
            FileInputStream in = new FileInputStream(fileToZip.src);
            StreamUtil.copy(in, zipOutputStream);
            in.close();
            // TODO what about the case where files cannot be handled?
        }
        zipOutputStream.close();
    }

    /**
     * Entries are named "dirName/fileName", so a brain in directory "wlan" holding "data.txt"
     * unpacks into a "wlan" folder.
     */
    private List<FileToZip> getFilesToZip() {
        List<FileToZip> files = new ArrayList<FileToZip>();
        File dir = brain.getDir();
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                // entries are prefixed with the brain dir's name
                files.add(new FileToZip(file, dir.getName() + "/" + file.getName()));
            }
        }
        return files;
    }
}
