/*
 * Holds a DatabaseAPI handed in through the constructor; nothing else here reads it.
 */
package elbetra.sc03;

import net.welvano.tb.tb20.DatabaseAPI;

public class CopyMachine1 {


	DatabaseAPI db;


	public CopyMachine1(DatabaseAPI db) {
		this.db= db;
	}
}
