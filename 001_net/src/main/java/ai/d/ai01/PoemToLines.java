package ai.d.ai01;

import cytaren.util.StringUtil;

import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb22.ThingOperator;

public class PoemToLines {

	public static void main(String[] args) {
		DatabaseClient db = FloraUtil.connectToLocal("poems", "PoemToLines");
		String poemID = "#t1-insmkbatikym-ddnzoavkxhuk";
		doIt(db, poemID);
		db.disconnect();
	}

	/**
	 * Lines that already exist for this poem and number are skipped, not updated, even if the poem
	 * text has changed since.
	 */
	public static void doIt(DatabaseAPI db, String poemID) {
		String poemText = db.getDesc(poemID);
		List<String> lines = StringUtil.toLines(poemText);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			// Numbering is 1-based, so the first line is "1".
			String lineNr = String.valueOf(i+1);
			String lineID = FloraUtil.searchForTypeAndPointers(db, "Line", "poemID", poemID, "lineNr", lineNr);
			if (lineID != null) {
				System.out.println("Line " + lineNr + " exists: " + lineID);
			} else {
				lineID = db.newID();
				db.addFull(lineID, "Line", line, "poemID", poemID, "lineNr", lineNr);
				System.out.println("Line " + lineNr + " extracted: " + lineID);
			}
		}
	}

	public static class TOp implements ThingOperator {

		@Override
		public String getName() {
			return "PoemToLines";
		}

		@Override
		public void doIt(DatabaseAPI db, DatabaseAPI dbLogging, String thingID) {
			PoemToLines.doIt(db, thingID);
		}
		
	}
	
}
