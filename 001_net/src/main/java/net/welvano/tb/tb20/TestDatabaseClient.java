/*
 * Manual test that connects to the local brain, starts a "test database", prints its entries, and
 * adds a "#hello" thing only if that id is absent, so repeated runs add it once.
 */
package net.welvano.tb.tb20;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;

public class TestDatabaseClient {
    public static void main(String[] args) {
        BrainClient brainClient = LocalBrain.connect("TestDatabaseClient");

        // The reply to #start must contain a Database answer, whose reference then backs the
        // DatabaseClient.
        ShortRef dbRef = brainClient.sendCmd_block("#start", "test database").ofType("Database");
        System.out.println("db id: "+dbRef);
        DatabaseClient db = new DatabaseClient(brainClient, dbRef);
        printDB(db);
        if (!db.contains("#hello")) {
            db.add("#hello", "SomeThing", "hello db world!");
        }
        // Printed even when #hello already existed and nothing was added.
        System.out.println("Thing added.");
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
