/*
 * Sets process-wide defaults (English locale, error popups, the system look and feel) in init, and
 * builds PNG cache paths for images keyed by snippet ID.
 */
package eye.eye03;

import cytaren.util.Errors;

import java.io.File;
import java.util.Locale;

import javax.swing.UIManager;

import prophecy.common.MemoryDir;
import prophecy.common.Prophecy;

public class EyeEnv {
    public static void init() {
        Locale.setDefault(Locale.ENGLISH);
        Errors.setPopup(true);

        Prophecy.systemLookAndFeel();
    }

    /**
     * Reports false instead of throwing when the look and feel can't be set, since every Throwable
     * is caught.
     */
    private static boolean tryLookAndFeel(String name) {
        try {
            UIManager.setLookAndFeel(name);
            return true;
        }
        catch (Throwable e) {
            return false;
        }
    }

    public static File getImageCachePath(String snippetID) {
        // Creates the cache directory first so a caller can write the returned file at once; ID
        // abc maps to imagesCache/abc.png.
        MemoryDir.get("imagesCache").mkdirs();
        return MemoryDir.get("imagesCache/" + snippetID + ".png");
    }
}
