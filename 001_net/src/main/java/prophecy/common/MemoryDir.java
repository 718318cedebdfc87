package prophecy.common;

import java.io.File;

import net.welvano.tb.brains.Brain;

/**
 * The per-user data directory (~/.tinybrain): settings, caches, brains and scripts live in it.
 */
public class MemoryDir {
    /**
     * The directory itself, created if missing, so files in it can be written at once.
     */
    public static File get() {
        File dir = new File(System.getProperty("user.home"), ".tinybrain");
        dir.mkdirs();
        return dir;
    }

    /**
     * A file or directory in the memory dir; a relative path like "imagesCache/1.png" may name
     * sub-directories, which are not created.
     */
    public static File get(String name) {
        return new File(get(), name);
    }

    public static String getPath(String name) {
        return get(name).getPath();
    }

    /**
     * A directory in the memory dir, created with its parents if missing.
     */
    public static File getDir(String name) {
        File dir = get(name);
        dir.mkdirs();
        return dir;
    }

    /**
     * The brain kept in the memory dir under name (directory "b." + name), created if missing.
     */
    public static Brain getBrain(String name) {
        return new Brain(getPath(name));
    }
}
