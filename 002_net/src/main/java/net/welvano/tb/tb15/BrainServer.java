/*
 * Runs a JSON brain server on a given port and records the process's port and pid in a brain
 * directory. The server gets a fresh conversations subdirectory at construction and wraps each
 * brain that a subclass makes in a Facade. start() hooks AutoRestart to the server's close event,
 * starts the server, clears stale pid files, then writes the port file and a pid file that a
 * background thread re-stamps every minute. The constructor must have run before start().
 */
package net.welvano.tb.tb15;

import cytaren.util.Errors;
import cytaren.util.FileUtil;
import cytaren.util.MultiCoreUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb11.AutoRestart;
import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.JSONBrainServer;

import prophecy.common.socket.SocketHandler;

public abstract class BrainServer {
    private static int pingDelay = 60000; // write PID file every minute
    /**
     * 60000 + 3600000 = 3660000 ms, so a pid timestamp older than 61 minutes counts as stale, far
     * beyond the one-minute refresh.
     */
    private static int pingDeadline = pingDelay + 3600000; // PID files not updated for this long are deleted on start

    private final JSONBrainServer server;
    private int port;
    private final File dir;

    public BrainServer(int port, File dir) throws IOException {
        this.port = port;
        this.dir = dir;
        // The conversations directory is created here, before the server is built; each spawned
        // brain sits behind a Facade whose '#start' fence forwards to it.
        server = new JSONBrainServer(port, getConversationsDir().getPath(), null) {
            @Override
            public AbstractTextBrain spawnBrain(SocketHandler s, String conversationID) {
                return new Facade(makeBrain(dir, conversationID));
            }
        };
    }

    public void start() throws IOException {
        AutoRestart r = new AutoRestart();
        // The listener is registered before the server is started, so AutoRestart is attached for
        // any close of the running server.
        server.onClose.addListener(r);
        server.start();

        // This runs before this process writes its own pid file, so that file is never removed
        // here.
        deleteOldPIDFiles(System.currentTimeMillis() - pingDeadline);
        savePort();
        savePIDAndStartPinging();
    }

    private File getConversationsDir() {
        File r = new File(dir, "conversations");
        r.mkdirs();
        return r;
    }

    public abstract AbstractTextBrain makeBrain(File dir, String conversationID);

    private void savePort() {
        try {
            FileUtil.saveTextFile(new File(dir, "port"), port+"");
        } catch (IOException e) {
            Errors.report(e);
        }
    }

    private void savePIDAndStartPinging() {
        final String pid = getPID();
        System.out.println("pid: "+pid);
        if (pid == null) return;
        try {
            final File pidFile = new File(dir, "pid"+pid);
            // The file is removed on normal JVM exit; after a crash its frozen timestamp lets a
            // later start delete it.
            pidFile.deleteOnExit();
            FileUtil.saveTextFile(pidFile, System.currentTimeMillis()+"");
            // Rewrites the current time every pingDelay ms for the process's lifetime; a failed
            // write is reported and the loop continues.
            new Thread() {
                public void run() {
                    while (true) {
                        MultiCoreUtil.sleep(pingDelay);
                        try {
                            FileUtil.saveTextFile(pidFile, System.currentTimeMillis()+"");
                        } catch (IOException e) {
                            Errors.report(e);
                        }
                    }
                }
            }.start();
        } catch (IOException e) {
            Errors.report(e);
        }
    }

    public void deleteOldPIDFiles(long deadline) {
        // Only names starting with 'pid' are checked; e.g. with deadline 1000, content '999' is
        // deleted and '1000' kept, while read failures just print a trace.
        for (File f : dir.listFiles()) {
            if (f.getName().startsWith("pid")) {
                try {
                    try {
                        long lastPing = Long.parseLong(FileUtil.loadTextFile(f));
                        if (lastPing < deadline) f.delete();
                    } catch (NumberFormatException e) {
                        f.delete(); // Dateiname mit pid, aber Inhalt nicht als Zahl parsbar: Mist, weg damit!
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getPID() {
        // Decimal pid, which gives file names such as 'pid1234'.
        return ""+ProcessHandle.current().pid();
    }

    public void setAllowRemoteCalls(boolean b) {
        server.setAllowRemoteCalls(b);
    }

    public JSONBrainServer getServer() {
        return server;
    }
}
