package prophecy.common;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.io.File;

/**
 * Settings kept per class (e.g. recent files, last tab), as a tree in the memory dir under
 * classdata/&lt;class name&gt;.txt. Changes stay in memory until save().
 */
public class ClassData extends Tree {
    private final FileTreePersistence persistence;

    private ClassData(FileTreePersistence persistence) {
        // An empty tree if nothing was saved yet.
        super(persistence.loadNotNull());
        this.persistence = persistence;
    }

    /**
     * The data of the object's class.
     */
    public static ClassData get(Object o) {
        return get(o.getClass());
    }

    /**
     * Loads afresh on every call, so two instances for one class do not see each other's unsaved
     * changes, and the later save wins.
     */
    public static ClassData get(Class<?> c) {
        return new ClassData(new FileTreePersistence(new File(MemoryDir.getDir("classdata"), c.getName() + ".txt")));
    }

    public void save() {
        persistence.store(this);
    }
}
