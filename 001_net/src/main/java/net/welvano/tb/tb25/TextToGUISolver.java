package net.welvano.tb.tb25;

import net.welvano.tb.tb20.DatabaseClient;

/**
 * Solves a task (a "TaskDesc" entry in the database) automatically.
 */
public interface TextToGUISolver {
    /** Returns the ID of the solution it added for idTask, or null if it can't solve it. */
    public String solve(DatabaseClient db, String idTask);
}
