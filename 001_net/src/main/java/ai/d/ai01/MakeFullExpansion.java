package ai.d.ai01;

import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb22.ThingOperator;

/**
 * Builds one FullExpansion holding the expansion of every poem line, in line order.
 */
public class MakeFullExpansion {

	public static void doIt(DatabaseAPI db, String poemID, boolean allowInferior) {
		String poemText = db.getDesc(poemID);
		List<String> lines = StringUtil.toLines(poemText);
		List<String> fullExp = new ArrayList<String>();
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			// Line numbers are 1-based strings, matching the ones PoemToLines stores.
			String lineNr = String.valueOf(i+1);
			String lineID = findLine(db, poemID, lineNr);
			if (lineID == null) {
				// Line things must already exist for every line of the poem.
				throw new RuntimeException("Line not found: " + lineNr + " of " + poemID);
			}
			String expID = findExpansion(db, lineID);
			// expansion not found yet
			if (expID == null && allowInferior) {
				// The rewrite fallback is only tried when allowed and no direct expansion exists.
				String rewriteID = findInferiorRewrite(db, lineID);
				if (rewriteID != null) {
					// look up the expansion of the rewrite instead
					lineID =  rewriteID;
					expID = findExpansion(db, lineID);
				}
			}
			if (expID == null) {
				// Any missing expansion aborts before anything is written, so no partial
				// FullExpansion is stored.
				throw new RuntimeException("No expansion found for " + lineID + ": " + line);
			}
			String exp = db.getDesc(expID);
			fullExp.add(exp);
		}
		String fullExpID = db.newID();
		// RunPoem splits this text back into lines and requires exactly one per poem line.
		db.addFull(fullExpID, "FullExpansion", StringUtil.fromLines(fullExp), "poemID", poemID);
		System.out.println("Full expansion made: " + fullExpID);
	}
	
	private static String findInferiorRewrite(DatabaseAPI db, String lineID) {
		return FloraUtil.searchForTypeAndPointer(db, "InferiorRewrite", "lineID", lineID);
	}

	public static String findExpansion(DatabaseAPI db, String lineID) {
		return FloraUtil.searchForTypeAndPointer(db, "Expansion", "lineID", lineID);
	}

	public static String findLine(DatabaseAPI db, String poemID, String lineNr) {
		return FloraUtil.searchForTypeAndPointers(db, "Line", "poemID", poemID, "lineNr", lineNr);
	}
	
	public static class TOp implements ThingOperator {

		@Override
		public String getName() {
			return "MakeFullExpansion";
		}

		@Override
		public void doIt(DatabaseAPI db, DatabaseAPI dbLogging, String thingID) {
			MakeFullExpansion.doIt(db, thingID, false);
		}
		
	}

	public static class TOp_allowInferior implements ThingOperator {

		@Override
		public String getName() {
			return "MakeFullExpansion_allowInferior";
		}

		@Override
		public void doIt(DatabaseAPI db, DatabaseAPI dbLogging, String thingID) {
			MakeFullExpansion.doIt(db, thingID, true);
		}
		
	}

}
