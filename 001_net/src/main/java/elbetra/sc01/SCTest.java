/*
 * Stores one Command and one PossibleInterpretation pointing at it, then uses SCRunner to fetch
 * that Java and run it.
 */
package elbetra.sc01;

import net.welvano.tb.tb20.Database;

public class SCTest {
	public static void main(String[] args) throws Exception {
		Database db = new Database();
		String cmdID = db.add(db.newID(), "Command", "print \"hello\"");
		db.addFull(db.newID(), "PossibleInterpretation", "",
			"for", cmdID,
			"Java", "System.out.println(\"hello\");");

		SCRunner scRunner = new SCRunner(db);
		String java = scRunner.toJava(cmdID);
		scRunner.run(java);
	}
}
