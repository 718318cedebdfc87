package net.welvano.tb.tb20;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;
import net.welvano.tb.tb31.BlobberBrainInterface;

import org.json.JSONArray;

/**
 * Serves a database as brain commands (the server side of DatabaseClient). Each command is a JSON
 * array with its name first and the arguments of the DatabaseAPI method after, e.g.
 * ["setPointer", id, name, value]. Lists come as a "List" thing whose desc is JSON text: entries as
 * FloraUtil.listEntryToJSON writes them, pointers as [name, value] pairs.
 */
public class DatabaseBrainInterface extends SubBrain {
    private final String myID;
    private final Database db;
    private final SimpleLogger logger;

    /** logger (may be null) gets every command. */
    public DatabaseBrainInterface(AbstractTextBrain brain, String myID, Database db, SimpleLogger logger) {
        super(brain);
        this.myID = myID;
        this.db = db;
        this.logger = logger;
    }

    /** Returns null for any tag not handled here. */
    public List<Thing> command(JSONArray c, CmdMeta meta) {
        if (logger != null) logger.logBlock(myID + " < ", c.toString());
        String tag = tag(c);
        if (tag == "size") return done(newInt(db.size()));
        else if (tag == "newID") return done(newString(db.newID()));
        else if (tag == "contains") return done(brain.newBool(db.contains(c.getString(1))));
        else if (tag == "list") return done(listThing(db.list(c.getString(1))));
        else if (tag == "get") {
            DatabaseAPI.ListEntry le = db.get(c.getString(1), c.getString(2));
            return le == null ? done() : done(listThing(le));
        } else if (tag == "getType") return done(newString(db.getType(c.getString(1))));
        else if (tag == "getDesc") return done(newString(db.getDesc(c.getString(1))));
        else if (tag == "getPointer") return done(newString(db.getPointer(c.getString(1), c.getString(2))));
        else if (tag == "getPointers") return done(newThing("List", FloraUtil.pointersToJSON(db.getPointers(c.getString(1))).toString()));
        else if (tag == "addFull") {
            String[] pointers = new String[c.length() - 4];
            for (int i = 0; i < pointers.length; i++)
                pointers[i] = c.getString(i + 4);
            db.addFull(c.getString(1), c.getString(2), c.getString(3), pointers);
        } else if (tag == "setType") db.setType(c.getString(1), c.getString(2));
        else if (tag == "setDesc") db.setDesc(c.getString(1), c.getString(2));
        else if (tag == "setPointer") db.setPointer(c.getString(1), c.getString(2), c.getString(3));
        else if (tag == "removePointer") db.removePointer(c.getString(1), c.getString(2));
        else if (tag == "remove") db.remove(c.getString(1));
        else if (tag == "runLua") return done(newString(db.runLua(c.getString(1), c.getString(2))));
        else if (tag == "getBlobber")
            return done(newThing("Blobber", "blobber of " + myID, new BlobberBrainInterface(brain, myID, ((DiskDatabase) db).getBlobber(), "")));
        else return null;
        return done_ok();
    }

    private Thing listThing(DatabaseAPI.ListEntry... entries) {
        JSON json = new JSON();
        for (DatabaseAPI.ListEntry le : entries)
            json.put(FloraUtil.listEntryToJSON(le));
        return newThing("List", json.toString());
    }
}
