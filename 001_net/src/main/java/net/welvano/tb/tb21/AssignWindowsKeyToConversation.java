/*
 * Saves a script that sends a start-conversation JSON command to the tray icon port over telnet,
 * then binds the Windows key to run that script.
 */
package net.welvano.tb.tb21;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb15.FindBrain;

import prophecy.common.MemoryDir;

public class AssignWindowsKeyToConversation {
    public static void main(String[] args) throws IOException {
        String bashCmd = "(echo -e '[\"cmd\",\"#start\",\"converse\"]\\n[\"exit\"]\\n'; sleep 2) | telnet localhost " + FindBrain.TRAY_ICON_PORT;
        // save the bash cmd as a script and bind the key to running it
        File scriptFile = MemoryDir.get("converse.sh");
        FileUtil.saveTextFile(scriptFile, bashCmd);
        String cmdToRun = "/bin/bash "+scriptFile.getPath();
        // The whole command is quoted because assignWindowsKeyTo writes its argument unchanged
        // into the key binding file.
        new AssignWindowsKey().assignWindowsKeyTo(FileUtil.bashQuote(cmdToRun));
        System.exit(0);
    }
}
