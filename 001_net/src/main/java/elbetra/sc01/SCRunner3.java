/*
 * Runs Commands by their cmdtype pointer: BeanShell text is compiled and run in process, Linux
 * text is started in the background, and any other type falls back to a BeanShell command reached
 * through a Link entry whose from pointer is the command.
 */
package elbetra.sc01;

import java.io.IOException;

import net.welvano.tb.tb18.RealNohup;
import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseAPI.ListEntry;
import net.welvano.tb.tb20.FloraUtil;

import prophecy.common.MemoryDir;

public class SCRunner3 extends SCRunner2 {

	public SCRunner3(DatabaseAPI db) {
		super(db);
	}
	
	public boolean isBeanShell(ListEntry cmd) {
		return cmd.getPointer("cmdtype").equals("BeanShell");
	}

	public boolean isLinux(ListEntry cmd) {
		return cmd.getPointer("cmdtype").equals("Linux");
	}

	public Object runCmd(String cmdID) throws Exception {
		ListEntry cmd = db.get(cmdID);
		if (!cmd.typeIs("Command")) System.out.println("Type 'Command' expected: " + cmd);
		if (isBeanShell(cmd)) {
			return runBeanShell(cmd.desc);
		} else if (isLinux(cmd)) {
			return runLinux(cmd.desc);
		} else {
			// An empty cmdtype, which the GUI stores when its type field is blank, also lands
			// here; the Link's target is only returned when it is BeanShell, so the recursive call
			// takes the first branch and goes one level deep.
			String implementationID = findImplementation(cmdID, "BeanShell");
			if (implementationID != null) return runCmd(implementationID);
			throw new RuntimeException("Command not runnable: " + cmdID);
		}
	}

	private Object runLinux(String cmd) throws IOException {
		// Returns without waiting for the command; its output is not read here and a fixed string
		// is the result.
		RealNohup.nohup(cmd, MemoryDir.get("nohup.out"), true);
		return "unknown result, nohupped";
	}

	String findImplementation(String cmdID, String type) {
		ListEntry link = db.get(FloraUtil.searchForTypeAndPointer(db, "Link", "from", cmdID));
		if (link == null) return null;
		ListEntry implementation = db.get(link.getPointer("to"));
		// Null when no Link is found, its to entry is missing, or that entry is not BeanShell.
		return (implementation!=null && isBeanShell(implementation)) ? implementation.id : null;
	}
}
