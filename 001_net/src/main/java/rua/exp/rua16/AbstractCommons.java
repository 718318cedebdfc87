/*
 * Base Commons: subclasses supply the database, error display and println. Directory-change
 * notices are ignored, and each call for move or copy targets returns a new empty MRU, so no
 * history is kept. run gives the command this object before running it, because commands report
 * through commons.
 */
package rua.exp.rua16;

import java.io.File;

import net.welvano.tb.tb02.MiniDB;

public abstract class AbstractCommons implements Commons {
    @Override
    public abstract MiniDB getMiniDB();

    @Override
    public abstract void showError(String message);

    @Override
    public abstract void println(String message);

    @Override
    public void directoryChanged(File dir) {
        
    }

    @Override
    public MRU getMoveTargets() {
        return new MRU() ;
    }

    @Override
    public MRU getCopyTargets() {
        return new MRU() ;
    }

    @Override
    public void run(ExplorerCmd cmd) {
        cmd.setCommons(this);
        cmd.run();
    }

}
