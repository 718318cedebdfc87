/*
 * Makes TinyBrain start at login. On Windows it registers a startup entry through StartupCreator.
 * On Linux it writes a nohup launch script for the tray icon into the memory directory, plus a
 * desktop entry in the user's autostart folder that runs that script.
 */
package net.welvano.tb.tb21;

import cytaren.util.FileUtil;
import cytaren.util.Log;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb18.RealNohup;
import net.welvano.tb.tb18.StartJava;

import prophecy.common.MemoryDir;

public class PutTBInAutostart {
    public void doIt() throws Exception {
        if (TinyBrainUtils.isWindows()) windows();
        else linux();
    }

    private void windows() throws Exception {
        // Runs the setup on a thread of its own and joins it, so doIt returns only after setup has
        // finished; errors there are printed, not rethrown.
        Thread thread = new Thread() {
            public void run() {
                try {
                    StartupCreator.setupStartupOnWindows("http://project.example:8080/webstart/webstart.jnlp", "TinyBrain");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        thread.join();
    }

    private void linux() throws IOException {
        String homedir = System.getProperty("user.home");
        Log.info("home dir: "+homedir);
        // The Java command for the trayicon entry point becomes the command that the nohup wrapper
        // runs.
        String javaCmd = StartJava.makeCommand("trayicon");
        String nohupCmd = RealNohup.makeNohupCommand(javaCmd, MemoryDir.get("trayicon.out"), true);
        // save the bash cmd as a script that autostart runs
        File scriptFile = MemoryDir.get("autostart.sh");
        FileUtil.saveTextFile(scriptFile, nohupCmd);
        String cmdToRun = "/bin/bash "+scriptFile.getPath();            // FileUtil.bashQuote("") not needed here ;)
        Log.info("Adding TinyBrain to your autostart");
        File autostart_dir = new File(homedir,".config/autostart");
        Log.info("Creating "+autostart_dir);
        // mkdirs leaves an existing folder as it is, so this step can run again on later calls.
        autostart_dir.mkdirs();
        File autostart_tinybrain = new File(autostart_dir,"tinybrain.desktop");
        Log.info("Writing "+autostart_tinybrain);
        FileUtil.saveTextFile(autostart_tinybrain,
            // hey Eclipse, quote raw text. or, don't touch this, indentation is wrong anyway ;)
        "    [Desktop Entry]\n    Version=1.0\n    Name=TinyBrain\n    Name[en_US]=TinyBrain\n    Comment=A brain for your computer (see: www.project.example)\n      Exec="+cmdToRun+"\n    Icon=\n      Terminal=false\n    Type=Application\n    Encoding=UTF-8\n    Categories=Accessories\n");
        Log.info("TinyBrain autostart enabled! You can test it by rebooting... :)");
    }

    public static void main(String[] args) throws Exception {
        new PutTBInAutostart().doIt();
        // exit ends the process even if other non-daemon threads are still running.
        System.exit(0);
    }
}
