package net.welvano.tb.tb20;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * What a client talks to for the databases ("b:local:databases"): "list" and "get loaded
 * databases" answer a DBName thing per database, ["delete database", name] deletes one and
 * ["talkTo", name] answers the database (a Database thing, served by DatabaseBrainInterface),
 * making it if there is none.
 */
public class DatabasesBrain extends SubBrain {
    private final Databases databases;

    public DatabasesBrain(AbstractTextBrain brain, Databases databases) {
        super(brain);
        this.databases = databases;
    }

    public Thing makeThing() {
        return newThing("Databases", "databases", this);
    }

    public List<Thing> command(JSONArray cmd, CmdMeta meta) {
        String tag = tag(cmd);
        if (tag == "list") return names(databases.getDatabaseNames());
        else if (tag == "get loaded databases") return names(databases.getLoadedDatabaseNames());
        else if (tag == "delete database") {
            databases.deleteDatabase(cmd.getString(1));
            return done_ok();
        } else if (tag == "talkTo") {
            String name = cmd.getString(1);
            DiskDatabase db = databases.getDatabase(name);
            String id = brain.newID();
            return done(brain.newThing(id, "Database", name, db.makeBrainInterface(brain, id)));
        }
        return null;
    }

    private List<Thing> names(List<String> names) {
        List<Thing> things = new ArrayList<Thing>();
        for (String name : names)
            things.add(newThing("DBName", name));
        return done(things);
    }
}
