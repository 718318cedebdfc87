/*
 * Records a five-step chain of task records in a DatabaseClient: a task description, an executable
 * with its trigger, a triggered note, an executed note and a +1 or -1 feedback. Each stage method
 * creates a typed entry through add and then links it to the previous stage through a
 * "followsUpOn" pointer. Callers must therefore pass the id returned by the prior stage. Those
 * returned ids are the only handle into the chain.
 */
package net.welvano.tb.tb23;

import net.welvano.tb.tb20.DatabaseClient;

public class FiveStages {
    private DatabaseClient db;

    public FiveStages(DatabaseClient db) {
        this.db = db;
    }

    /**
     * Tags every entry with its stage number and the local clock in milliseconds. Both are stored
     * as strings, because setPointer takes string values.
     */
    private String add(String type, String desc, int stage) {
        String id = db.add(type, desc);
        db.setPointer(id, "_stage", "" + stage);
        db.setPointer(id, "_created (client time)", "" + System.currentTimeMillis());
        return id;
    }

    public String stage1_taskDescription(String taskDescription, String _addedBy) {
        String id = add("TaskDescription", taskDescription, 1);
        db.setPointer(id, "_addedBy", _addedBy);
        return id;
    }

    public String stage2_executable(String stage1, String description, String triggerURL) {
        String id = add("Executable", description, 2);
        db.setPointer(id, "followsUpOn", stage1);
        db.setPointer(id, "trigger", triggerURL);
        return id;
    }

    public String stage3_triggered(String stage2, String description, String _doneBy) {
        String id = add("Triggered", description, 3);
        db.setPointer(id, "followsUpOn", stage2);
        db.setPointer(id, "_doneBy", _doneBy);
        return id;
    }

    public String stage4_executed(String stage3, String description, String _doneBy) {
        String id = add("Executed", description, 4);
        db.setPointer(id, "followsUpOn", stage3);
        db.setPointer(id, "_doneBy", _doneBy);
        return id;
    }

    /**
     * Stores type PlusOne with description "+1" when isPlusOne is true, otherwise MinusOne with
     * "-1". Unlike stages 3 and 4, it records no doer.
     */
    public String stage5_feedback(String stage4, boolean isPlusOne) {
        String id = add(isPlusOne ? "PlusOne" : "MinusOne", isPlusOne ? "+1" : "-1", 5);
        db.setPointer(id, "followsUpOn", stage4);
        return id;
    }
}
