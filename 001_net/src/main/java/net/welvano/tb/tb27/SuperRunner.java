/*
 * Connects to the local superrunnertest database as client SuperRunner, searches for Executable
 * entries with the given criteria, and prints how many it found. It disconnects in a finally
 * block.
 */
package net.welvano.tb.tb27;

import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class SuperRunner {
    public static void main(String[] args) {
        String db = "local:" + "superrunnertest";
        DatabaseClient flora = FloraUtil.connect(db, "SuperRunner");
        try {
            List<DatabaseAPI.ListEntry> executables = FloraUtil.searchForTypeAndPointer_all(flora, "Executable", "active", "+", "tdp");

            System.out.println("Executables found:  " + executables.size());

        } finally {
            flora.disconnect();
        }
    }
}
