/*
 * Checks three things: that the TinyBrain directory exists, that magic.jar in it opens as a zip
 * archive (reading its version entry), and that a Java runtime executable can be found. Each
 * result is recorded as an Item with an ok flag and an optional error. checkIt must run first. The
 * report, details and allOK methods then read the three fields, and they treat a field that is
 * still null as not tested or not ok. makeReport lists each item with its status, then gives an
 * overall verdict.
 */
package net.welvano.tb.tb21;

import cytaren.util.Lizt;
import cytaren.util.StreamUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.welvano.tb.tb18.StartJava;

import prophecy.common.MemoryDir;

/** Just checks core things like the existence of magic.jar. */
public class CheckEnvironment {
    public TBDirectory tbDirectory;
    public MagicJar magicJar;
    public Java java;

    /**
     * Result of one check: ok stays false unless the check passed, and error holds the caught
     * exception, which only the magic.jar check sets.
     */
    public class Item {
        boolean ok;
        Throwable error;
    }

    public class TBDirectory extends Item {
        public File dir;
    }

    public class MagicJar extends Item {
        public File location;
        public String version;
    }
    
    class Java extends Item {
        public File location;
    }

    class ItemAndDesc {
        Item item;
        String desc;
        ItemAndDesc(Item item, String desc) {
            this.item = item;
            this.desc = desc;
        }
    }
    
    /** Simple use: create instance, call this method, and
     * read instance fields to figure out what's wrong.
     */    
    public void checkIt() {
        // First TinyBrain directory //
        tbDirectory = new TBDirectory();
        File dir = MemoryDir.get();
        tbDirectory.dir = dir;
        // The directory is created first, so ok reflects whether it exists afterwards rather than
        // before.
        dir.mkdirs();
        tbDirectory.ok = dir.isDirectory();
        // magic.jar //
        magicJar = new MagicJar();
        magicJar.location = new File(dir,"magic.jar");
        // A missing jar leaves ok false and error null, so the report shows NOT OK with no
        // recorded cause.
        if (magicJar.location.isFile()) { 
            try {
                ZipFile zipFile = new ZipFile(magicJar.location, ZipFile.OPEN_READ);
                try {
                    ZipEntry zipEntry = zipFile.getEntry("version");
                    if (zipEntry != null) {
                        // version stays null when the jar has no version entry, yet the jar still
                        // counts as ok.
                        magicJar.version = StreamUtil.readFully(zipFile.getInputStream(zipEntry)).trim();
                    }
                } finally {
                    zipFile.close();
                }
                magicJar.ok = true;
            } catch (Throwable e) {
                // Any failure while opening or reading the zip, such as a corrupt file, lands here
                // and leaves ok false.
                magicJar.error = e;
            }
        }
        // Java //
        java = new Java();
        java.location = StartJava.findJavaRuntime();
        // A null location counts as not found.
        java.ok = java.location != null && java.location.isFile(); 
        /// ### We have no test for 3rd party stuff like xdotool, xbindkeys etc, that's rather explicit
        /// ### anyway ;)
    }
    
    public List<ItemAndDesc> getItemsAndDescriptions() {
        return Lizt.of(
            new ItemAndDesc(tbDirectory,"TinyBrain main directory"),
            new ItemAndDesc(magicJar,"magic.jar"),
            new ItemAndDesc(java,"Java runtime (6 or 7)")
        );        
    }

    public List<Item> getItems() {
        List<Item> items = new ArrayList<Item>();
        for (ItemAndDesc iad : getItemsAndDescriptions()) items.add(iad.item);
        return items;
    }    
    
    public boolean allOK() {
        for (Item item : getItems()) {
            // A null item means checkIt was never called, and that also fails the check.
            if (item==null || !item.ok) return false;
        }
        return true;
    }
    

    /** test. */
    public static void main(String[] args) {
        CheckEnvironment checker = new CheckEnvironment();
        checker.checkIt();
        System.out.println(checker.makeReport());
    }
    
    public String makeReport() {
        StringBuilder builder = new StringBuilder();
        for (ItemAndDesc item : getItemsAndDescriptions()) builder.append(testResult(item)+": "+item.desc+"\n");
        builder.append("\n");
        builder.append((allOK()?"Environment is OK":"Possible problems alert")+"\n");
        return builder.toString();
    }
    
    public String getDetails() {
        StringBuilder builder = new StringBuilder();
        if (tbDirectory!=null) builder.append("TinyBrain main directory: " + tbDirectory.dir + "\n");
        if (magicJar!=null) {
            builder.append("magic.jar: " + magicJar.location + "\n");
            builder.append("magic.jar version: " + magicJar.version + "\n");
        }
        if (java!=null) builder.append("Java runtime: "+java.location+"\n");
        return builder.toString();
    }

    private String testResult(ItemAndDesc item) {
        // The nested conditional gives NOT TESTED for a null item, otherwise OK or NOT OK
        // according to the ok flag.
        return item.item != null ? item.item.ok ?"OK":"NOT OK" : "NOT TESTED";
    }
}
