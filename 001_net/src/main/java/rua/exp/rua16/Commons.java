package rua.exp.rua16;

import java.io.File;

import net.welvano.tb.tb02.MiniDB;

/**
 * What an ExplorerCmd needs from the application that runs it: settings, a place to report to,
 * and the directories it has used before.
 */
public interface Commons {
    public MiniDB getMiniDB();

    public void showError(String message);

    public void println(String message);

    /** Called after a command has changed the contents of dir, so views of it can refresh. */
    public void directoryChanged(File dir);

    public void run(ExplorerCmd cmd);

    public MRU getMoveTargets();

    public MRU getCopyTargets();
}
