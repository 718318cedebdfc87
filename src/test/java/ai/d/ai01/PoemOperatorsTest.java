/*
 * Runs the poem operators on an in-memory database in the order a user would. A two-line poem is
 * split into Line elements, and an expansion is found for each line. The expansions are combined
 * into a FullExpansion, and then the poem is run. The test checks that one more RunningPoem entry
 * reached the local brain's poems.log database.
 */
package ai.d.ai01;

import static org.junit.Assert.assertEquals;

import java.util.List;

import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb20.Database;
import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

import org.junit.Test;

/** The database browser's poem operators, one after the other, as on right-clicks; RunPoem logs to the local brain. */
public class PoemOperatorsTest {

  @Test
  public void aPoemIsSplitExpandedAndRun() {
    // RunPoem's logging and the poems.log connection below both need a local brain, so one is made
    // available first.
    LocalBrain.startInProcessIfNotThere();
    Database db = new Database();
    String poem = db.add("Poem", "a window\nshow the window");
    new PoemToLines.TOp().doIt(db, null, poem);
    new PoemToLines.TOp().doIt(db, null, poem); // lines already there are kept
    List<DatabaseAPI.ListEntry> lines = FloraUtil.searchForType_all(db, "Line", "");
    assertEquals(2, lines.size());
    for (DatabaseAPI.ListEntry line : lines)
      new FindPreviousExpansion.TOp().doIt(db, null, line.id);
    new MakeFullExpansion.TOp().doIt(db, null, poem);
    assertEquals("ai.d.ai01.expansions.AWindow\nai.d.ai01.expansions.ShowTheWindow",
        db.getDesc(FloraUtil.searchForTypeAndPointer(db, "FullExpansion", "poemID", poem)).trim());
    DatabaseClient log = FloraUtil.connectToLocal("poems.log", "PoemOperatorsTest");
    // The log may already hold entries from earlier runs, so the count is taken before RunPoem and
    // the new entry is expected at index runs, e.g. 3 earlier runs put it at logged.get(3).
    int runs = FloraUtil.searchForType_all(log, "RunningPoem", "").size();
    new RunPoem.TOp().doIt(db, null, poem);
    List<DatabaseAPI.ListEntry> logged = FloraUtil.searchForType_all(log, "RunningPoem", "p");
    assertEquals(runs + 1, logged.size());
    assertEquals("+", logged.get(runs).getPointer("basicOK"));
    log.disconnect();
  }
}
