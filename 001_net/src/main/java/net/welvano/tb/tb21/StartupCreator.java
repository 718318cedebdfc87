package net.welvano.tb.tb21;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

/** Makes a Web Start application start with Windows. */
public class StartupCreator {
    /** Writes name.bat, which starts the jnlp at url with javaws, into the user's Startup folder. */
    public static void setupStartupOnWindows(String jnlpURL, String name) throws IOException {
        File startupDir = new File(System.getenv("APPDATA"), "Microsoft\\Windows\\Start Menu\\Programs\\Startup");
        FileUtil.saveTextFile(new File(startupDir, name + ".bat"), "@start \"\" javaws \"" + jnlpURL + "\"\r\n");
    }
}
