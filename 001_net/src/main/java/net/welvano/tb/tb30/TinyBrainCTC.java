package net.welvano.tb.tb30;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import prophecy.common.MemoryDir;

/**
 * Where the commands of the day are kept: one web file per day in the memory dir.
 */
public class TinyBrainCTC {

    /** e.g. ~/.tinybrain/commands/2024-05-17.web; the folder is created, the file is not. */
    public static File getDailyCommandsFile() {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return new File(MemoryDir.getDir("commands"), day + ".web");
    }
}
