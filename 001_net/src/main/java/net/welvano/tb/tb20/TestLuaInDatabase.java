/*
 * Manual test that starts a "disk database" through the local brain, runs two Lua snippets against
 * it with runLua, and prints the entries before and after, so the second listing shows the effect
 * of the Lua add.
 */
package net.welvano.tb.tb20;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;

public class TestLuaInDatabase {
    public static void main(String[] args) {
        BrainClient brainClient = LocalBrain.connect("TestLuaInDatabase");

        brainClient.setDumpAll(true);
        String whichDB = "disk database";
        ShortRef dbRef = brainClient.sendCmd_block("#start", whichDB).ofType("Database");
        System.out.println("db id: "+dbRef);
        DatabaseClient db = new DatabaseClient(brainClient, dbRef);
        printDB(db);
        // Counts the entries with Lua's # length operator on the table that list() returns.
        String result = db.runLua("!lua:a = list() return #a", "");
        System.out.println("Result: "+result);
        // Adds "#hello" from Lua without a contains check, unlike TestDatabaseClient.
        result = db.runLua("!lua:add('#hello', 'Hello', 'world!')", "");
        System.out.println("Result of add: "+result);
        printDB(db);
        brainClient.disconnect();
    }

    private static void printDB(DatabaseClient db) {
        DatabaseAPI.ListEntry[] list = db.list(true, true, false);
        System.out.println(list.length+" entries in db!");
        for (DatabaseAPI.ListEntry entry : list) {
            System.out.println("  "+entry.id+" "+entry.type+" "+entry.desc);
        }
    }
}
