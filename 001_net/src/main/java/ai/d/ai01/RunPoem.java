package ai.d.ai01;

import cytaren.util.Errors;
import cytaren.util.StringUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import ir.ir01.Expansion;
import ir.ir01.Objects;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb22.ThingOperator;

public class RunPoem {
	
	public static void main(String[] args) {
		DatabaseClient db = FloraUtil.connectToLocal("poems", "RunPoem");
		String poemID = "#t1-insmkbatikym-ddnzoavkxhuk";
		doIt(db, poemID);
		db.disconnect();
	}

	/**
	 * Accepts either a poem ID or a FullExpansion ID; the latter is mapped to its poem.
	 */
	public static void doIt(DatabaseAPI db, String poemID) {
		// Logging goes to a separate database, which is always disconnected in the finally block.
		DatabaseClient dbLogging = FloraUtil.connectToLocal("poems.log", "RunPoem");
		try {
			String type = db.getType(poemID);
			if (type.equals("FullExpansion")) {
				poemID = db.getPointer(poemID, "poemID");
			}
			String poemText = db.getDesc(poemID);
			List<String> lines = StringUtil.toLines(poemText);
			String fullExpID = findFullExpansion(db, poemID);
			if (fullExpID == null) {
				throw new RuntimeException("Full expansion not found for " + poemID);
			}
			String fullExp = db.getDesc(fullExpID);
			List<String> expLines = StringUtil.toLines(fullExp);
			// Expansion i is paired with poem line i, so the counts must match.
			if (expLines.size() != lines.size()) {
				throw new RuntimeException("Line count mismatch");
			}
			List<Expansion> expansions = new ArrayList<Expansion>();
			// One shared Objects instance, so things stored while running one line are visible to
			// later lines.
			Objects objects = new Objects();
			for (int i = 0; i < lines.size(); i++) {
				String exp = expLines.get(i);
				// All expansions are parsed before running, so a malformed one fails before any
				// log entry is created.
				Expansion expansion = makeExpansion(exp);
				expansion.setObjects(objects);
				expansions.add(expansion);
			}
			run(dbLogging, poemID, lines, fullExpID, expansions);
		} finally {
			dbLogging.disconnect();
		}
	}

	public static void run(DatabaseClient dbLogging, String poemID, List<String> lines, String fullExpID, List<Expansion> expansions) {
		String logID = dbLogging.newID();
		dbLogging.addFull(logID, "RunningPoem", poemID, "poemID", poemID, "fullExpansionID", fullExpID);
		dbLogging.setTimestamp(logID, "started");
		try {
			for (int i = 0; i < lines.size(); i++) {
				String line = lines.get(i);
				Expansion expansion = expansions.get(i);
				expansion.runLine(line);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			dbLogging.setTimestamp(logID, "interrupted");
			dbLogging.setPointer(logID, "error", Errors.getStackTrace(e));
			return;
		}
		// "ended" and "basicOK" are only set when every line ran without throwing.
		dbLogging.setTimestamp(logID, "ended");
		dbLogging.setPointer(logID, "basicOK", "+");
		System.out.println("Done.");
	}

	private static Expansion makeExpansion(String exp) {
		return TreeUtil.treeToObject(Expansion.class, Tree.parse(exp));
	}

	private static String findFullExpansion(DatabaseAPI db, String poemID) {
		return FloraUtil.searchForTypeAndPointer(db, "FullExpansion", "poemID", poemID);
	}

	public static class TOp implements ThingOperator {

		@Override
		public String getName() {
			return "RunPoem";
		}

		@Override
		public void doIt(DatabaseAPI db, DatabaseAPI dbLogging, String thingID) {
			RunPoem.doIt(db, thingID);
		}
		
	}

}
