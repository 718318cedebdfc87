package net.welvano.tb.tb15;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;

/**
 * The facade is a brain server root object that puts its own things in front of a back brain.
 * Things it doesn't have itself are looked up in the back brain.
 * Commands to the start object are passed on to the back brain's start object,
 * or answered with a FacadeHole if the back brain has none.
 */
public class Facade extends AbstractTextBrain {
    private AbstractTextBrain backBrain;

    public Facade() {
        this(null);
    }

    public Facade(AbstractTextBrain backBrain) {
        this.backBrain = backBrain;

        new Fence("#start", "Start", "start");
    }

    @Override
    public boolean hasThing(String id) {
        return super.hasThing(id) || backBrain != null && backBrain.hasThing(id);
    }

    @Override
    public String getType(String id) {
        return super.hasThing(id) || backBrain == null? super.getType(id) : backBrain.getType(id);
    }

    @Override
    public Thing getThing(String id) {
        return super.hasThing(id) || backBrain == null? super.getThing(id) : backBrain.getThing(id);
    }

    @Override
    public String getThingInfo(String id) {
        return super.hasThing(id) || backBrain == null? super.getThingInfo(id) : backBrain.getThingInfo(id);
    }

    class Fence extends Thing {
        public Fence(String id, String type, String desc) {
            super(Facade.this, id, type, desc);
        }

        @Override
        public List<Thing> command(JSONArray cmd, CmdMeta meta) {
            Thing thing = Facade.this.backBrain == null? null : Facade.this.backBrain.getThing(id);
            if (thing != null) return thing.command(cmd, meta);
            else return Facade.this.done(Facade.this.newFacadeHole());
        }
    }
}
