package rua.exp.rua16;

import cytaren.util.FromTree;
import cytaren.util.ToTree;

/**
 * A file command (move, rename, ...) that can be stored as a tree and run later. It reports
 * through the commons it is given before running.
 */
public abstract class ExplorerCmd implements Runnable, ToTree, FromTree {
    protected Commons commons;

    public void setCommons(Commons commons) {
        this.commons = commons;
    }
}
