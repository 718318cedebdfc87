package net.welvano.tb.tb15;

import java.util.ArrayList;
import java.util.List;

/** The things a brain answered a command with, in the order they came. */
public class Answers extends ArrayList<ShortRef> {

    public Answers() {
    }

    public Answers(List<ShortRef> refs) {
        super(refs);
    }

    /** The first thing of the type, null if there is none. */
    public ShortRef ofType(String type) {
        for (ShortRef ref : this)
            if (ref.type.equals(type)) return ref;
        return null;
    }

    public List<ShortRef> allOfType(String type) {
        List<ShortRef> refs = new ArrayList<ShortRef>();
        for (ShortRef ref : this)
            if (ref.type.equals(type)) refs.add(ref);
        return refs;
    }

    /** The first thing that is neither Done nor Error, null if there is none. */
    public ShortRef payload() {
        for (ShortRef ref : this)
            if (ref.isPayload()) return ref;
        return null;
    }

    /** A Done thing ends the answers of a command. */
    public boolean isDone() {
        return ofType("Done") != null;
    }

    public boolean isError() {
        for (ShortRef ref : this)
            if (ref.isError()) return true;
        return false;
    }

    public void checkNotError() {
        if (isError()) throw new RuntimeException("Brain answered with an error: " + this);
    }

    /** The description of the answer's value (e.g. a String thing). */
    public String getString() {
        checkNotError();
        return payload().desc;
    }

    public int getInt() {
        return Integer.parseInt(getString());
    }
}
