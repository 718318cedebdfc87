/*
 * Starts two StandardBrainServers, one local and one central, each on its own free port under a
 * temporary home, and shares them across the class. Databases are reached through relative URLs
 * that URLExecutor runs against a client. The local brain makes, lists and deletes databases,
 * serves a DatabaseClient with its blob store, and serves uploads and the test and disk databases.
 * The central brain opens databases only under a name that carries the master password, which is
 * written to the memory directory before either server starts.
 */
package net.welvano.tb.tb20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cytaren.util.FileUtil;
import cytaren.util.Lizt;

import java.net.ServerSocket;

import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.FindBrain;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb15.StandardBrainServer;
import net.welvano.tb.tb21.URLExecutor;
import net.welvano.tb.tb31.BlobberAPI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import prophecy.common.MemoryDir;

import snippets.TempHome;

/** Databases served by the real brain (StandardBrainServer, local and central) over loopback. */
public class DatabaseBrainTest {
    @ClassRule
    public static TempHome home = new TempHome();
    /**
     * Both servers live for the whole class, and each test connects its own client by port.
     */
    private static StandardBrainServer local, central;
    private static int localPort, centralPort;

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void startBrains() throws Exception {
        // Written before the servers start. The central URL checked later ends with this password.
        FileUtil.saveTextFile(MemoryDir.get("master-password.txt"), "pw123");
        local = new StandardBrainServer(localPort = freePort(), true);
        local.getServer().start();
        central = new StandardBrainServer(centralPort = freePort(), false);
        central.getServer().start();
    }

    @AfterClass
    public static void stopBrains() {
        local.getServer().stop();
        central.getServer().stop();
    }

    private static Answers url(BrainClient brain, String relativeURL) {
        return new URLExecutor(brain, relativeURL).loop();
    }

    private static DatabaseClient db(BrainClient brain, String name) {
        // Asking for a database by name makes it if it does not exist, as the first test relies
        // on, and its Database ref is wrapped in a client.
        return new DatabaseClient(brain, url(brain, ":databases:" + name).ofType("Database"));
    }

    @Test
    public void databasesAreListedMadeAndDeleted() {
        BrainClient brain = new FindBrain(localPort).connectMandatory(true);
        db(brain, "poems").add("Poem", "roses");
        // The new database shows up among the loaded databases and in the list. After the delete
        // command, sent as a JSON array, it is gone from the list.
        assertTrue(FloraUtil.dbNamesFromThings(url(brain, ":databases!get loaded databases")).contains("poems"));
        assertTrue(FloraUtil.dbNamesFromThings(url(brain, ":databases!list")).contains("poems"));
        assertFalse(url(brain, ":databases![\"delete database\",\"poems\"]").isError());
        assertFalse(FloraUtil.dbNamesFromThings(url(brain, ":databases!list")).contains("poems"));
        // A name that climbs out with ../ gets an error answer.
        assertTrue(url(brain, ":databases:../poems").isError());
        brain.disconnect();
    }

    @Test
    public void aClientWorksTheDatabaseAndItsBlobs() throws Exception {
        BrainClient brain = new FindBrain(localPort).connectMandatory(true);
        DatabaseClient db = db(brain, "blobby");
        String id = db.add("Poem", "roses", "author", "jane");
        // setPointers adds lines=1 and keeps the author pointer set by add.
        db.setPointers(id, new String[][] {{"lines", "1"}});
        assertEquals("jane", db.getPointerMap(id).get("author"));
        assertEquals(id, FloraUtil.searchForTypeAndPointer(db, "Poem", "lines", "1"));
        // No entry has lines=2, and get on the result of that search gives null.
        assertNull(db.get(FloraUtil.searchForTypeAndPointer(db, "Poem", "lines", "2"))); // as SCRunner looks up
        // smartRemovePointer on a pointer that is not set leaves the entry unchanged, so the next
        // line still shows both pointers.
        db.smartRemovePointer(id, "nothing");
        // toString starts with the id and six more characters. The rest is the description, then
        // the pointers in the order they were set.
        assertEquals("roses (author=jane, lines=1)", db.get(id).toString().substring(id.length() + 6));
        BlobberAPI blobber = db.getBlobber();
        String blob = blobber.newBlob("some blob");
        blobber.writeToBlob(blob, 0, "ABC".getBytes());
        // The three written bytes are all that lie in this database's blob folder under the memory
        // directory.
        assertEquals(3, FileUtil.totalSizeOfFilesInDirectory(MemoryDir.get("standardBrain/blobs/blobby"))); // where BlobberTest writes
        // Reading 2 bytes from offset 1 of "ABC" gives "BC".
        assertEquals("BC", new String(blobber.readFromBlob(blob, 1, 2)));
        assertEquals(Lizt.of(blob), blobber.listBlobs());
        blobber.deleteBlob(blob);
        assertTrue(blobber.listBlobs().isEmpty());
        // Blob metadata is kept in a companion database named blobby.blobmeta, which is empty
        // again once the only blob is deleted.
        assertEquals(0, new DatabaseClient(brain, url(brain, ":databases:blobby.blobmeta").ofType("Database")).size());
        db.remove(id);
        assertFalse(db.contains(id));
        brain.disconnect();
    }

    @Test
    public void centralDatabasesNeedTheMasterPassword() {
        BrainClient brain = new FindBrain(centralPort).connectMandatory(true);
        assertEquals("b:central:databases_pw123", FloraUtil.getCentralDatabasesURL());
        // Without the password suffix, the central brain does not answer with a Database.
        assertNotEquals("Database", url(brain, ":databases:x").payload().type);
        assertEquals("Database", url(brain, ":databases_pw123:x").payload().type);
        brain.disconnect();
    }

    @Test
    public void uploadsAndTheTestDatabasesAreServed() {
        BrainClient brain = new FindBrain(localPort).connectMandatory(true);
        brain.iAm("DatabaseBrainTest");
        // The thing is made in the user brain, given a pointer and uploaded. The StoredThing's
        // desc is "_uploads:" followed by the id in that database.
        ShortRef stored = brain.uploadThing(brain.getUserBrain().newThing("TestThing", "a test thing!").setPointer("with", "a pointer")).ofType("StoredThing");
        DatabaseAPI.ListEntry upload = db(brain, "_uploads").get(stored.desc.substring("_uploads:".length()));
        assertEquals("a pointer", upload.getPointer("with"));
        // Besides the pointer it was given, the upload gains _uploadedBy, set to the name passed
        // to iAm.
        assertEquals("DatabaseBrainTest", upload.getPointer("_uploadedBy"));
        DatabaseClient test = new DatabaseClient(brain, brain.sendCmd_block("#start", "test database").ofType("Database"));
        test.add("#hello", "SomeThing", "hello db world!");
        assertTrue(test.contains("#hello"));
        DatabaseClient disk = new DatabaseClient(brain, brain.sendCmd_block("#start", "disk database").ofType("Database"));
        // Lua's add with an explicit id returns that id. The disk database's list() then holds
        // that one entry.
        assertEquals("#hello", disk.runLua("!lua:return add('#hello', 'Hello', 'world!')", ""));
        assertEquals("1", disk.runLua("a = list() return #a"));
        brain.disconnect();
    }
}
