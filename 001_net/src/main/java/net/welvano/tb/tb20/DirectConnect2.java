package net.welvano.tb.tb20;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.IBrainClient;
import net.welvano.tb.tb15.ShortRef;

import org.json.JSONArray;

/**
 * A brain client without a connection, for a brain's own use of its things (e.g. StandardBrain
 * storing uploads in a database): commands go straight to the thing and to the things it answered
 * with, in this thread.
 */
public class DirectConnect2 implements IBrainClient {
    private final Thing thing;
    private final Map<String, Thing> things = new HashMap<String, Thing>();

    public DirectConnect2(Thing thing) {
        this.thing = thing;
        things.put(thing.id, thing);
    }

    public ShortRef getRef() {
        return new ShortRef(thing);
    }

    public synchronized Answers sendCmd_block(String thingID, JSONArray cmd) {
        Thing target = things.get(thingID);
        if (target == null) throw new RuntimeException("Thing not known here: " + thingID);
        List<Thing> answers = target.command(cmd, null);
        Answers refs = new Answers();
        for (Thing t : answers) {
            things.put(t.id, t);
            refs.add(new ShortRef(t));
        }
        return refs;
    }

    /** Nothing to close: there is no connection. */
    public void disconnect() {
    }
}
