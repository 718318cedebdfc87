/*
 * Runs a stored Command by compiling its description text as a script body; SCRunner3 reuses the
 * db field and runBeanShell.
 */
package elbetra.sc01;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseAPI.ListEntry;
import net.welvano.tb.tb26.DynamicJava;

public class SCRunner2 {
	protected DatabaseAPI db;

	public SCRunner2(DatabaseAPI db) {
		this.db = db;
	}

	public Object runCmd(String cmdID) throws Exception {
		ListEntry cmd = db.get(cmdID);
		if (!cmd.typeIs("Command")) System.out.println("Type 'Command' expected: " + cmd);
		// The entry's desc is the script source itself, and no interpretation entry is looked up.
		return runBeanShell(cmd.desc);
	}
	
	/** CAREFUL: this is not sandboxed */
	public Object runBeanShell(String beanShell) throws Exception {
		beanShell += "\nreturn null;";
		return DynamicJava.compileScriptBodyReturningObject(beanShell).run();
	}

}
