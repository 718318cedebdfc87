/*
 * Implements DatabaseAPI by turning each method into a JSON command array, with the method name
 * first, and sending it through the IBrainClient to the thing whose ID is dbID. The cmd method
 * blocks until the answers arrive and checks them for an error, and the other methods read the
 * result from those answers. Lists come back as JSON text in a thing's desc and are parsed back
 * into ListEntry arrays or name/value pairs. The one client is kept for the object's life;
 * disconnect closes it, and getBlobber hands the same client to a BlobberClient.
 */
package net.welvano.tb.tb20;

import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.IBrainClient;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb21.URLExecutor;
import net.welvano.tb.tb31.BlobberAPI;
import net.welvano.tb.tb31.BlobberClient;

import org.json.JSONArray;

/**
 * A database served by a brain (DatabaseBrainInterface on the other side). Every call sends one
 * command to the database thing and waits for its answer; an error answer is thrown.
 */
public class DatabaseClient implements DatabaseAPI {
    private final IBrainClient client;
    private final String dbID;

    public DatabaseClient(IBrainClient client, ShortRef db) {
        this.client = client;
        this.dbID = db.id;
    }

    /**
     * Connects to the database at the URL, e.g. "b:local:databases:poems" (see URLExecutor).
     * @param whoAmI the program's name, told to the brain
     */
    public DatabaseClient(String dbURL, String whoAmI) {
        URLExecutor executor = new URLExecutor(dbURL, whoAmI);
        ShortRef db = executor.doItAndGetObject();
        // When nothing is found, or the thing found is not a Database, the connection the executor
        // opened is closed before throwing, so a failed constructor leaves no connection open.
        if (db == null || !db.type.equals("Database")) {
            executor.getBrainClient().disconnect();
            throw new RuntimeException("Database not found: " + dbURL + " (" + db + ")");
        }
        this.client = executor.getBrainClient();
        this.dbID = db.id;
    }

    private Answers cmd(Object... cmd) {
        Answers answers = client.sendCmd_block(dbID, new JSON(cmd));
        answers.checkNotError();
        return answers;
    }

    private String string(Object... cmd) {
        return cmd(cmd).getString();
    }

    /**
     * Each element of the outer array is one entry's inner array, so the text "[]" gives an empty
     * array.
     */
    private static DatabaseAPI.ListEntry[] entries(String json) {
        JSONArray array = new JSONArray(json);
        DatabaseAPI.ListEntry[] entries = new DatabaseAPI.ListEntry[array.length()];
        for (int i = 0; i < entries.length; i++)
            entries[i] = FloraUtil.listEntryFromJSON(array.getJSONArray(i));
        return entries;
    }

    public String newID() {
        return string("newID");
    }

    public int size() {
        return cmd("size").getInt();
    }

    public boolean contains(String id) {
        // The server answers with a boolean thing, which is read as text and tested by
        // FloraUtil.isTrue.
        return FloraUtil.isTrue(string("contains", id));
    }

    public ListEntry[] list(boolean withType, boolean withDesc, boolean withPointers) {
        // The three flags become the single string argument that the server side passes on to
        // Database.list.
        return entries(string("list", Database.columns(withType, withDesc, withPointers)));
    }

    public ListEntry get(String id, String whatToList) {
        // A null id returns null without a round trip.
        if (id == null) return null;
        // The server answers nothing when the entry is missing, so no List is found and null is
        // returned; otherwise the List holds exactly one entry.
        ShortRef list = cmd("get", id, whatToList).ofType("List");
        return list == null ? null : entries(list.desc)[0];
    }

    public String getType(String id) {
        return string("getType", id);
    }

    public String getDesc(String id) {
        return string("getDesc", id);
    }

    public String getPointer(String id, String name) {
        return string("getPointer", id, name);
    }

    public String[][] getPointers(String id) {
        JSONArray array = new JSONArray(string("getPointers", id));
        String[][] pointers = new String[array.length()][];
        for (int i = 0; i < pointers.length; i++)
            pointers[i] = new String[] {array.getJSONArray(i).getString(0), array.getJSONArray(i).getString(1)};
        return pointers;
    }

    public void addFull(String id, String type, String desc, String... pointers) {
        // The pointers follow desc as separate elements rather than as one nested array, because
        // the server reads them from index 4 on; addFull("7","Poem","t","a","b") sends
        // ["addFull","7","Poem","t","a","b"].
        JSON cmd = new JSON("addFull", id, type, desc);
        for (String p : pointers)
            cmd.put(p);
        client.sendCmd_block(dbID, cmd).checkNotError();
    }

    public void setType(String id, String type) {
        cmd("setType", id, type);
    }

    public void setDesc(String id, String desc) {
        cmd("setDesc", id, desc);
    }

    public void setPointer(String id, String name, String value) {
        cmd("setPointer", id, name, value);
    }

    public void removePointer(String id, String name) {
        cmd("removePointer", id, name);
    }

    public void remove(String id) {
        cmd("remove", id);
    }

    public String runLua(String cmd, String input) {
        return string("runLua", cmd, input);
    }

    /** The blobber of this database (DiskDatabase.getBlobber), through the same connection. */
    public BlobberAPI getBlobber() {
        return new BlobberClient(client, cmd("getBlobber").ofType("Blobber"));
    }

    public void disconnect() {
        client.disconnect();
    }
}
