/*
 * Mirrors the plain files of the local txt directory into a local database. An #index object maps
 * each file name to an object id. New files get fresh objects, changed contents are written to a
 * text contents pointer, and index entries whose file is gone are deleted. The CopyPolicy decides
 * for each file whether its contents are read at all.
 */
package net.welvano.tb.tb21;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

/** Copies a directory to a database on the current machine, and keep it in sync. */
public class CopyDirToDatabase_old {
    public static void main(String[] args) {
        DatabaseClient db = FloraUtil.connectToLocal("monitored_dir","CopyDirToDatabase");
        System.out.println("db size: "+db.size());
        prepareDB(db);
        sync("txt",db,new copyAll());
        System.out.println("new db size: "+db.size());
        db.disconnect();
    }

    private static void prepareDB(DatabaseAPI db) {
        // Creates the index object on the first run, so the getPointers and setPointer calls on
        // #index have a target.
        if (!db.contains("#index")) db.add("#index", "Index", "Index of all files");
    }

    /** If we contain less than what's in the file tree, we should add the missing items,
     * if we contain more than what's in the file tree, we should remove the additional items.
     * If contents changed, change. */
    private static void sync(String dir, DatabaseAPI db, CopyPolicy copyContent) {
        System.out.println("Syncing "+dir+" to DB");
        File[] files = new File(dir).listFiles(new FileFilter() {
            @Override public boolean accept(File pathname) {
                return pathname.isFile();
            }
        });
        // The names map starts as a copy of the index, and each file seen is removed from it, so
        // whatever remains afterwards has no file left on disk.
        String[][] pointers = db.getPointers("#index");
        Map<String,String> names = new HashMap<String, String>();
        for (String[] p : pointers) names.put(p[0], p[1]);
        for (File file : files) {
            String name = file.getName();
            boolean newFile = !names.containsKey(name);
            System.out.println((newFile?"NEW":"AHA")+" "+name);
            String id;
            if (newFile) {
                id = db.newID();
                db.add(id, "File", name);
                db.setPointer("#index", name, id);
            } else {
                id = names.get(name);
            }
            // With copyNone only the names are tracked, and the objects hold no contents.
            if (copyContent.shouldCopyContents(file)) {
                String contents = null;
                try {
                    contents = FileUtil.loadTextFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure is recorded on the object, and the previous contents pointer
                    // is left as it was.
                    db.setPointer(id, "error while reading", e.toString());
                }
                if (contents!=null) {
                    // Clears any error left by an earlier failed read once the file reads again.
                    db.smartRemovePointer(id,"error while reading");
                    // Contents are written only when they differ, so unchanged files cause no
                    // update.
                    if (!db.getPointer(id,"text contents").equals(contents))  {
                        db.setPointer(id, "text contents", contents);
                        System.out.println("  UPDATED");
                    }
                }
            }
            names.remove(name);
        }
        // remove the remaining files...
        for (String name : names.keySet()) {
            System.out.println("REM "+name);
            String id = names.get(name);
            db.removePointer("#index",name);
            db.remove(id);
        }
        System.out.println(files.length+" local files processed");
    }

    interface CopyPolicy {
        boolean shouldCopyContents(File file);
    }
    static class copyAll implements CopyPolicy {
        @Override public boolean shouldCopyContents(File file) { return true; }
    }
    static class copyNone implements CopyPolicy {
        @Override public boolean shouldCopyContents(File file) { return false; }
    }
}
