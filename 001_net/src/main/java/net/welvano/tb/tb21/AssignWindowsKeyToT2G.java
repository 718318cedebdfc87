package net.welvano.tb.tb21;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb18.StartJava;

import prophecy.common.MemoryDir;

public class AssignWindowsKeyToT2G {
    public static void main(String[] args) throws IOException {
        String bashCmd = StartJava.makeCommand("text2gui");
        // save the bash cmd as a script and bind the key to running it
        File scriptFile = MemoryDir.get("text2gui.sh");
        FileUtil.saveTextFile(scriptFile, bashCmd);
        String cmdToRun = "/bin/bash "+scriptFile.getPath();
        new AssignWindowsKey().assignWindowsKeyTo(FileUtil.bashQuote(cmdToRun));
        System.exit(0);
    }
}
