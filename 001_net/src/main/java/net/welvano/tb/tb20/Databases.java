/*
 * Keeps one DiskDatabase per name, loaded from or created as a file in dir, so repeated
 * getDatabase calls for a name return the same instance. Names pass validName before they become
 * file names. Because a name cannot start with "." or contain "/", every database file stays
 * inside dir.
 */
package net.welvano.tb.tb20;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The disk databases in a directory (StandardBrainData.getDatabasesDir()), a file each, named as the database. */
public class Databases {
    private final File dir;
    private final Map<String, DiskDatabase> loaded = new TreeMap<String, DiskDatabase>();

    public Databases(File dir) {
        this.dir = dir;
    }

    /** Letters, digits, "_", "-" and "." (not first), e.g. "poems.log" or "_uploads". */
    public static boolean validName(String name) {
        // Rejects ".x", "a/b" and "x~", so the "~" temp files that DiskDatabase writes never
        // appear as database names.
        return name.matches("[A-Za-z0-9_\\-][A-Za-z0-9_.\\-]*");
    }

    private static String checkName(String name) {
        if (!validName(name)) throw new RuntimeException("Invalid database name: " + name);
        return name;
    }

    /** Loads the database, making it if there is none. */
    public synchronized DiskDatabase getDatabase(String name) {
        DiskDatabase db = loaded.get(checkName(name));
        if (db == null) {
            try {
                db = new DiskDatabase(this, name, new File(dir, name));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The database is cached only after its file loaded, so a failed load is retried on
            // the next call.
            loaded.put(name, db);
        }
        return db;
    }

    public List<String> getDatabaseNames() {
        List<String> names = new ArrayList<String>();
        for (String name : dir.list())
            if (validName(name)) names.add(name);
        return names;
    }

    public synchronized List<String> getLoadedDatabaseNames() {
        return new ArrayList<String>(loaded.keySet());
    }

    public synchronized void deleteDatabase(String name) {
        // The database is dropped from the cache first, so a later getDatabase for this name reads
        // the disk again instead of returning the old instance.
        loaded.remove(name);
        if (!new File(dir, checkName(name)).delete()) throw new RuntimeException("No database " + name);
    }
}
