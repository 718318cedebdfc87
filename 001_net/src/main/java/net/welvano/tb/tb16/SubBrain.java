package net.welvano.tb.tb16;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;

/**
 * The command receiver of a thing of a main brain, with that brain's helpers at hand: the things
 * it makes belong to the main brain, so the brain's server can hand them out.
 */
public abstract class SubBrain implements CommandReceiver {
    protected final AbstractTextBrain brain;

    public SubBrain(AbstractTextBrain brain) {
        this.brain = brain;
    }

    public static String tag(Object cmd) {
        return AbstractTextBrain.tag(cmd);
    }

    public List<Thing> done() {
        return brain.done();
    }

    public List<Thing> done(Thing... things) {
        return brain.done(things);
    }

    public List<Thing> done(List<Thing> things) {
        return brain.done(things);
    }

    public List<Thing> done_ok() {
        return brain.done_ok();
    }

    public Thing ok() {
        return brain.ok();
    }

    public Thing newThing(String type, String desc) {
        return brain.newThing(type, desc);
    }

    public Thing newThing(String type, String desc, CommandReceiver commandReceiver) {
        return brain.newThing(type, desc, commandReceiver);
    }

    public Thing newString(String s) {
        return brain.newString(s);
    }

    public Thing newInt(int i) {
        return brain.newInt(i);
    }

    public Thing newFacadeHole(CommandReceiver commandReceiver) {
        return brain.newFacadeHole(commandReceiver);
    }

    public List<String> thingsToStrings(List<Thing> things) {
        return brain.thingsToStrings(things);
    }
}
