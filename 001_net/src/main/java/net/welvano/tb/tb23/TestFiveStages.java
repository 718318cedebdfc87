/*
 * Walks one task through all five FiveStages records in the local "tasks" database. It describes
 * the task, registers a trigger and records the triggering. It then runs the trigger through a
 * remote Runner and records completion. Finally it asks the user by dialog whether the greeting
 * appeared and stores the answer as feedback. The database connection is closed in the finally
 * block whether or not a step throws.
 */
package net.welvano.tb.tb23;

import java.io.IOException;

import javax.swing.JOptionPane;

import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class TestFiveStages {
    
    public static void main(String[] args) throws IOException {
        // The ":tasks" suffix selects the tasks database on the local database server.
        String dbURL = FloraUtil.getLocalDatabasesURL() + ":tasks";
        DatabaseClient database = new DatabaseClient(dbURL, "TestFiveStages");
        try {
            System.out.println("tasks db size: " + database.size());
            
            
            FiveStages fs = new FiveStages(database);
            
            String stage1 = fs.stage1_taskDescription("print hello world", "jane's program"); // root task
            
            // Builds the trigger as "#" followed by the snippet id, so 252 gives "#252".
            String triggerURL = makeTriggerForPowerSnippet(252);
            
            String stage2 = fs.stage2_executable(stage1, "Use JOptionPane", triggerURL); // leaf task, executable
            
            // Stage 3 is written before trigger actually runs. If trigger throws, the chain ends
            // at stage 3 with no stage 4.
            String stage3 = fs.stage3_triggered(stage2, "triggered", "jane's program");
            
            trigger(triggerURL);
            
            String stage4 = fs.stage4_executed(stage3, "done, no exception", "jane's program");
            
            // Only a Yes click counts as true. No or closing the dialog gives false, which is
            // stored as MinusOne.
            boolean ok = JOptionPane.showConfirmDialog(null, "Was the hello world message displayed to you?", "Five stages test", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
            
            fs.stage5_feedback(stage4, ok);
            
            System.out.println("Done with five stages!");
        } finally {
            database.disconnect();
        }
    }

    private static void trigger(String triggerURL) throws IOException {
        Runner runner = new Runner(triggerURL, new ServerConnection());
        runner.enablePower();
        runner.doIt();
    }

    private static String makeTriggerForPowerSnippet(long snippetID) {
        return "#" + snippetID;
    }
}
