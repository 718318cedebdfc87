package net.welvano.tb.tb02;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import prophecy.common.MemoryDir;

/**
 * Small persistent store of tree values under tree keys (window bounds, table columns, input
 * histories, view settings), kept in one file in the user's data directory as a list of
 * (key, value) pairs. Every call reads the file and every change writes it back, so all MiniDBs
 * of the program, and those of later runs, see the same entries.
 */
public class MiniDB {
    private final FileTreePersistence file = new FileTreePersistence(MemoryDir.get("minidb.txt"));

    /** The value stored under key, null if there is none. */
    public Tree get(Tree key) {
        synchronized (MiniDB.class) {
            Tree entry = find(file.loadNotNull(), key);
            return entry != null ? entry.get(1) : null;
        }
    }

    public Tree get(Tree key, Tree defaultValue) {
        Tree value = get(key);
        return value != null ? value : defaultValue;
    }

    /** Stores value under key, replacing what was stored there. */
    public void set(Tree key, Tree value) {
        synchronized (MiniDB.class) {
            Tree entries = file.loadNotNull();
            Tree entry = find(entries, key);
            if (entry != null) entry.set(1, value);
            else entries.add(new Tree().add(key).add(value));
            file.store(entries);
        }
    }

    public boolean getBoolean(Tree key, boolean defaultValue) {
        Tree value = get(key);
        return value != null ? Boolean.parseBoolean(value.getName()) : defaultValue;
    }

    public void setBoolean(Tree key, boolean value) {
        set(key, new Tree(String.valueOf(value)));
    }

    /** Makes this the MiniDB that Air.getMiniDB() hands out. */
    public void turnAirborne() {
        Air.miniDB = this;
    }

    private static Tree find(Tree entries, Tree key) {
        for (Tree entry : entries.namelessChildren())
            if (entry.get(0).equals(key)) return entry;
        return null;
    }
}
