/*
 * Turns a stored Command into Java by finding a PossibleInterpretation entry whose for pointer
 * names the command, then compiles and runs that Java text as a script body.
 */
package elbetra.sc01;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseAPI.ListEntry;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb26.DynamicJava;

public class SCRunner {
	private DatabaseAPI db;

	public SCRunner(DatabaseAPI db) {
		this.db = db;
	}

	public String toJava(String cmdID) {
		ListEntry cmd = db.get(cmdID);
		// A wrong type only prints a warning, and the lookup still goes ahead with the same id.
		if (!cmd.typeIs("Command")) System.out.println("Type 'Command' expected: " + cmd);
		
		
		ListEntry interpretation = getInterpretationFor(cmdID);
		// With no matching interpretation the caller gets an exception, so toJava never returns
		// null.
		if (interpretation == null) throw new RuntimeException("Could not interpret command: " + cmd);
		return interpretation.getPointer("Java");
	}

	private ListEntry getInterpretationFor(String cmdID) {
		return db.get(FloraUtil.searchForTypeAndPointer(db, "PossibleInterpretation", "for", cmdID));
	}

	public Object run(String java) throws Exception {
		// Appends return null as the last statement, so a body with no return of its own yields
		// null.
		java += "\nreturn null;";
		return DynamicJava.compileScriptBodyReturningObject(java).run();
	}
}
