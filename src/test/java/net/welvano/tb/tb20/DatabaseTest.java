/*
 * Tests Database in memory and DiskDatabase through Databases on a temporary folder. It covers id
 * allocation, ordered pointers, FloraUtil searches, and Lua access to entries. It also reopens a
 * disk database to show that adds, edits and removals are kept.
 */
package net.welvano.tb.tb20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The database rules, in memory and on disk. */
public class DatabaseTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void idsAreNewAndPointersKeepTheirOrder() {
        Database db = new Database();
        db.add("#t2", "Thing", "taken");
        // add with a type, a description and pointer pairs takes the lowest free id, #t1. The next
        // free id skips the taken #t2 and is #t3.
        assertEquals("#t1", db.add("Poem", "roses", "b", "2", "a", "1"));
        assertEquals("#t3", db.newID()); // #t2 is taken
        db.setPointer("#t1", "b", "3");
        // Setting b again replaces its value in place, so b stays ahead of a.
        assertArrayEquals(new String[][] {{"b", "3"}, {"a", "1"}}, db.getPointers("#t1"));
        // An unset pointer reads as the empty string.
        assertEquals("", db.getPointer("#t1", "c"));
        db.smartRemovePointer("#t1", "c");
        db.removePointer("#t1", "a");
        assertEquals("b=3", FloraUtil.pointersToString(db.get("#t1").pointers));
        // removePointer throws on a pointer that is not set, while smartRemovePointer above
        // ignored the same case.
        try {
            db.removePointer("#t1", "a");
            throw new AssertionError("removed a pointer that isn't set");
        } catch (RuntimeException expected) {
        }
        assertNull(db.get("#t9"));
    }

    @Test
    public void luaSeesTheElements() {
        Database db = new Database();
        String poem = db.add("Poem", "roses are red");
        db.add("Line", "roses are red", "poemID", poem, "lineNr", "1");
        String line2 = db.add("Line", "violets are blue", "poemID", poem, "lineNr", "2");
        assertEquals(line2, FloraUtil.searchForTypeAndPointers(db, "Line", "poemID", poem, "lineNr", "2"));
        assertNull(FloraUtil.searchForTypeAndPointer(db, "Line", "lineNr", "3"));
        assertEquals(poem, FloraUtil.searchForTypeAndDesc(db, "Poem", "roses are red"));
        List<DatabaseAPI.ListEntry> lines = FloraUtil.searchForType_all(db, "Line", "d");
        assertEquals("violets are blue", lines.get(1).desc);
        assertEquals("1", FloraUtil.searchForTypeAndPointer_all(db, "Line", "poemID", poem, "").get(0).getPointer("lineNr"));
        // #list() counts all three entries, the poem and its two lines, and the result comes back
        // as a string.
        assertEquals("3", db.runLua("return #list()"));
        // With the !lua: prefix and an empty second argument the code also runs. add with an
        // explicit id returns that id, and the entry is readable through getDesc.
        assertEquals("#hello", db.runLua("!lua:return add('#hello', 'Hello', 'world!')", ""));
        assertEquals("world!", db.getDesc("#hello"));
    }

    @Test
    public void aDiskDatabaseOutlivesItsDatabases() {
        Databases databases = new Databases(dir.getRoot());
        DiskDatabase db = databases.getDatabase("poems.log");
        String id = db.add("Log", "first", "z", "1", "a", "2");
        db.setDesc(id, "second");
        db.add("Log", "other");
        db.remove(db.add("Log", "gone"));
        DiskDatabase again = new Databases(dir.getRoot()).getDatabase("poems.log");
        // Reopening from the same folder reads the file back. Of three adds one was removed, so
        // two entries remain, and the first one has its edited description.
        assertEquals(2, again.size());
        assertEquals("second", again.getDesc(id));
        // Pointer order survives the disk round trip: z stays before a although a sorts first.
        assertArrayEquals(new String[][] {{"z", "1"}, {"a", "2"}}, again.getPointers(id));
        // The reopened database's next id is not one already in use.
        assertFalse(again.contains(again.newID()));
        databases.deleteDatabase("poems.log");
        assertTrue(databases.getDatabaseNames().isEmpty());
        // validName refuses a name that climbs out of the folder with ../.
        assertFalse(Databases.validName("../x"));
    }
}
