package net.welvano.tb.tb15;

import cytaren.util.StringUtil;

import net.welvano.tb.tb14.Thing;

import org.json.JSONArray;

/** An abbreviated object reference in an answer for a command.
 * Special types "Done" and "Error" won't generate an object.
 * This class just allows you to introspect the special-ness of such a reference. */
public class ShortRef {
    public String id;
    public  String type;
    public String desc;

    public ShortRef(String id, String type, String desc) {
        this.id = id;
        this.type = StringUtil.unnull(type);
        this.desc = StringUtil.unnull(desc);
    }

    public ShortRef(Thing t) {
        this(t.id, t.type, t.desc);
    }

    public JSONArray toJSON() {
        JSONArray r = new JSONArray();
        r.put(id);
        r.put(type);
        r.put(desc);
        return r;
    }

    public boolean isPayload() {
        return !isSpecialType(type);
    }

    public static boolean isSpecialType(String s) {
        return s.equals("Done") || s.equals("Error");
    }

    @Override
    public String toString() { // quite inaccurate... but good enough for debugging :)
        return id+" ("+type+(desc.isEmpty()? "" : ": "+desc)+")";
    }

    public boolean isError() {
        return type.equals("Error") || type.equals("FacadeHole");
    }
}
