package net.welvano.tb.tb21;

import cytaren.util.FileUtil;
import cytaren.util.Log;
import cytaren.util.Logger;
import cytaren.util.NonLogger;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb18.Backtick;

/** Install xbindkeys and associate the Windows key with a command ;) */
public class AssignWindowsKey {
    /** command passed in should be properly quoted, so for instance
     * if you want to run /usr/bin/open-text-area, then pass
     * in FileUtil.bashQuote("/usr/bin/open-text-area") as the string.
     * This is needed so that you can quote a lot of stuff
     * inside that string (like unicode or double quotes) to pass
     * it to the text area.
     */
    public void assignWindowsKeyTo(String cmdToRun) throws IOException {
        if (TinyBrainUtils.isWindows()) throw new RuntimeException("This function is not implemented for Windows");
        
        if (!new File("/usr/bin/xbindkeys").isFile()) {
            Log.info("xbindkeys not found, installing + .");
            String sudoPassword = TinyBrainUtils.showPasswordDialog(new MiniDB(), null,"Please enter sudo password (for apt-get install xbindkeys)","");
            if (sudoPassword==null) return;
            Logger oldLogger = Log.getLogger();
            Log.setLoggerForThread(new NonLogger());
            try {
                Backtick.backtick("echo "+FileUtil.bashQuote(sudoPassword)+" | sudo -S apt-get -y install xbindkeys");
            } finally {
                Log.setLoggerForThread(oldLogger);
            }
        } else Log.info("xbindkeys is already installed.");
        
        if (!new File("/usr/bin/xbindkeys").isFile()) throw new RuntimeException("Could not install xbindkeys");
        Log.info("xbindkeys there.");
        
        Log.info("Creating ~/.xbindkeysrc");
        String homedir = System.getProperty("user.home");
        Log.info("home dir: "+homedir);
        File dot_xbindkeysrc = new File(homedir,".xbindkeysrc");
        Log.info("writing: "+dot_xbindkeysrc);
        FileUtil.saveTextFile(dot_xbindkeysrc,"# This file was created by TinyBrain\n\n"+cmdToRun+"\n"+"    c:133\n");
        
        Log.info("Adding xbindkeys to your autostart");
        File autostart_dir = new File(homedir,".config/autostart");
        Log.info("Creating "+autostart_dir);
        autostart_dir.mkdirs();
        File autostart_xbindkeys = new File(autostart_dir,"xbindkeys.desktop");
        Log.info("Writing "+autostart_xbindkeys);
        FileUtil.saveTextFile(autostart_xbindkeys,
            // hey Eclipse, quote raw text. or, don't touch this, indentation is wrong anyway ;)
        "    [Desktop Entry]\n    Version=1.0\n    Name=xbindkeys\n    Name[en_US]=xbindkeys\n    Comment=Binds hotkeys to actions\n      Exec=xbindkeys\n    Icon=\n      Terminal=false\n    Type=Application\n    Encoding=UTF-8\n    Categories=Accessories\n");
        
        Log.info("Starting xbindkeys");
        String processes = Backtick.backtick("ps --no-heading -C xbindkeys");
        if (!processes.isEmpty()) {
            Log.info("  xbindkeys already running - restarting.");
            Backtick.backtick("killall xbindkeys && xbindkeys");
        } else { 
            Backtick.backtick("xbindkeys");
            Log.info("  xbindkeys started.");
        }
        
        Log.info("All done");
    }
}
