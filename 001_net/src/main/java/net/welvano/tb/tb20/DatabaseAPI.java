package net.welvano.tb.tb20;

import java.util.Map;

import net.welvano.tb.remote.Runner;

/**
 * A Flora database: a set of elements, each with an ID ("#t123"), a type, a desc and ordered
 * pointers (name -> value). Database keeps one in memory, DiskDatabase in a file, DatabaseClient
 * talks to one served by a brain.
 *
 * Asking for an element that isn't there throws, except contains and get (null). A pointer that
 * isn't set reads as "".
 */
public interface DatabaseAPI {

    /** An element as list and get return it; type, desc and pointers only if asked for. */
    public static class ListEntry {
        public String id;
        public String type;
        public String desc;
        /** {name, value} rows, or null if not listed. */
        public String[][] pointers;

        /** "" if the pointer isn't set. */
        public String getPointer(String name) {
            for (String[] p : pointers)
                if (p[0].equals(name)) return p[1];
            return "";
        }

        public boolean typeIs(String type) {
            return type.equals(this.type);
        }

        public boolean idIs(String id) {
            return id.equals(this.id);
        }

        @Override
        public String toString() {
            return id + " " + type + " " + desc + (pointers == null ? "" : " (" + FloraUtil.pointersToString(pointers) + ")");
        }
    }

    /** A new ID not used in the database yet. */
    public String newID();

    public int size();

    public boolean contains(String id);

    public ListEntry[] list(boolean withType, boolean withDesc, boolean withPointers);

    /** The element with the columns in whatToList (letters of FloraUtil.ALL), null if there is none. */
    public ListEntry get(String id, String whatToList);

    public String getType(String id);

    public String getDesc(String id);

    public String getPointer(String id, String name);

    public String[][] getPointers(String id);

    /** pointers: name, value, name, value... */
    public void addFull(String id, String type, String desc, String... pointers);

    public void setType(String id, String type);

    public void setDesc(String id, String desc);

    public void setPointer(String id, String name, String value);

    /** Throws if the pointer isn't set; see smartRemovePointer. */
    public void removePointer(String id, String name);

    public void remove(String id);

    /**
     * Runs cmd as remote.Runner does ("!lua:" and Lua code, or a snippet ID with arguments; input
     * for the snippet) with the database's functions in the Lua environment: list(whatToList),
     * it() (id, type pairs), getType(id), getDesc(id), getPointer(id, name), add(id, type, desc).
     * The result as text: tables as JSON, nil as "nil".
     */
    public String runLua(String cmd, String input);

    /** Runs Lua code, see runLua(cmd, input). */
    public default String runLua(String code) {
        return runLua(Runner.BANG_LUA + code, "");
    }

    public default ListEntry get(String id) {
        return get(id, FloraUtil.ALL);
    }

    public default Map<String, String> getPointerMap(String id) {
        return FloraUtil.pointersToMap(getPointers(id));
    }

    /** Returns the id. */
    public default String add(String id, String type, String desc) {
        addFull(id, type, desc);
        return id;
    }

    /** Adds an element under a new ID and returns that ID. pointers: name, value, ... */
    public default String add(String type, String desc, String... pointers) {
        String id = newID();
        addFull(id, type, desc, pointers);
        return id;
    }

    /** Like add, plus the "_created" time (FloraUtil.addWithMeta). */
    public default String addWithMetaData(String type, String desc, String... pointers) {
        return FloraUtil.addWithMeta(this, type, desc, pointers);
    }

    /** Sets each {name, value} row; other pointers stay. */
    public default void setPointers(String id, String[][] pointers) {
        for (String[] p : pointers)
            setPointer(id, p[0], p[1]);
    }

    /** Removes the pointer if it is set. */
    public default void smartRemovePointer(String id, String name) {
        if (getPointerMap(id).containsKey(name)) removePointer(id, name);
    }

    /** A flag is a pointer that is true (FloraUtil.isTrue) when set. */
    public default boolean getFlag(String id, String name) {
        return FloraUtil.isTrue(getPointer(id, name));
    }

    public default void setFlag(String id, String name) {
        setPointer(id, name, FloraUtil.toString(true));
    }

    /** Sets the pointer to the current time in milliseconds. */
    public default void setTimestamp(String id, String name) {
        setPointer(id, name, "" + System.currentTimeMillis());
    }
}
