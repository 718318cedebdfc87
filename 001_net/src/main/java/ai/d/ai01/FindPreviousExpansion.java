package ai.d.ai01;

import cytaren.util.ClassUtil;

import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb22.ThingOperator;

/**
 * Adds an expansion for a line: a packaged expansion class named after the
 * line, if there is one, and a copy of the first expansion found for another
 * line with the same text.
 */
public class FindPreviousExpansion {

	public static void doIt(DatabaseAPI db, String lineID) {
		String line = db.getDesc(lineID);
		List<DatabaseAPI.ListEntry> list = FloraUtil.searchForTypeAndDesc_all(db, "Line", line, "tdp");
		// The packaged expansion and the copied one are both added, so a line can end up with two
		// expansions.
		String expansion = findPackagedExpansion(line);
		if (expansion != null) {
			db.addFull(db.newID(), "Expansion", expansion, "lineID", lineID, "madeBy", "FindPreviousExpansion");
			
		}
		for (DatabaseAPI.ListEntry le : list) {
			if (le.idIs(lineID)) continue;
			String expansionID = MakeFullExpansion.findExpansion(db, le.id);
			if (expansionID != null) {
				expansion = db.getDesc(expansionID);
				db.addFull(db.newID(), "Expansion", expansion, "lineID", lineID, "copiedFrom", expansionID, "copiedBy", "FindPreviousExpansion");
				// Only the first matching line with an expansion is copied.
				break;
			}
		}
	}

	private static String findPackagedExpansion(String line) {
		String className = "ai.d.ai01.expansions." + camelify(line);
		if (ClassUtil.hasClass(className)) {
			return className;
		} else {
			return null;
		}
	}

	/**
	 * The first character and each character after a space are uppercased, and spaces are dropped.
	 * Other characters are kept, e.g. "print hello" -> "PrintHello", "a window." -> "AWindow.".
	 */
	private static String camelify(String s) {
		StringBuilder buf = new StringBuilder();
		boolean upper = true;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ' ') {
				upper = true;
			} else {
				buf.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return buf.toString();
	}
	
	public static class TOp implements ThingOperator {

		@Override
		public String getName() {
			return "FindPreviousExpansion";
		}

		@Override
		public void doIt(DatabaseAPI db, DatabaseAPI dbLogging, String thingID) {
			FindPreviousExpansion.doIt(db, thingID);
		}
		
	}

}
