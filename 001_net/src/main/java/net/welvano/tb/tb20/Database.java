/*
 * Holds the elements in memory, keyed by ID, in a LinkedHashMap. Each element holds a type, a desc
 * and ordered pointers. Every public read and write is synchronized on the database. Every
 * successful change ends in changed(), which subclasses can override. runLua puts some of these
 * methods into a Lua sandbox, and the Lua code calls back into them.
 */
package net.welvano.tb.tb20;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

/** A database in memory. Elements keep the order they were added in, pointers the order they were first set in. */
public class Database implements DatabaseAPI {

    /**
     * One element's data; the ID is only its key in elements. Putting an existing pointer name
     * again changes its value but keeps its place.
     */
    static class Element {
        String type, desc;
        final Map<String, String> pointers = new LinkedHashMap<String, String>();
    }

    /**
     * A LinkedHashMap, so list returns elements in the order they were added.
     */
    final Map<String, Element> elements = new LinkedHashMap<String, Element>();
    /**
     * Only grows, so an ID whose element was removed is never handed out again by newID.
     */
    private long idCounter;

    /** "#t" and a number, counting on from the last one handed out. */
    public synchronized String newID() {
        // Skips IDs that were added explicitly: with the counter at 2 and "#t3" already added, the
        // next ID is "#t4". The ID is not reserved, but the next call moves the counter on anyway.
        String id;
        do
            id = "#t" + ++idCounter;
        while (elements.containsKey(id));
        return id;
    }

    public synchronized int size() {
        return elements.size();
    }

    public synchronized boolean contains(String id) {
        return elements.containsKey(id);
    }

    /** The letters of FloraUtil.ALL for the columns asked for. */
    static String columns(boolean withType, boolean withDesc, boolean withPointers) {
        // For example, columns(true, false, true) gives "tp".
        return (withType ? "t" : "") + (withDesc ? "d" : "") + (withPointers ? "p" : "");
    }

    public ListEntry[] list(boolean withType, boolean withDesc, boolean withPointers) {
        return list(columns(withType, withDesc, withPointers));
    }

    /**
     * The whole list is built under one lock, so it is a consistent snapshot; get is re-entered on
     * the same lock.
     */
    public synchronized ListEntry[] list(String whatToList) {
        List<ListEntry> list = new ArrayList<ListEntry>();
        for (String id : elements.keySet())
            list.add(get(id, whatToList));
        return list.toArray(new ListEntry[list.size()]);
    }

    public synchronized ListEntry get(String id, String whatToList) {
        Element e = elements.get(id);
        // Unlike element, a missing ID gives null here rather than throwing.
        if (e == null) return null;
        ListEntry le = new ListEntry();
        le.id = id;
        // Each letter is tested on its own, so their order does not matter and "" lists the IDs
        // alone.
        if (whatToList.indexOf('t') >= 0) le.type = e.type;
        if (whatToList.indexOf('d') >= 0) le.desc = e.desc;
        if (whatToList.indexOf('p') >= 0) le.pointers = getPointers(id);
        return le;
    }

    /**
     * Not synchronized itself; every caller in this class is a synchronized method.
     */
    private Element element(String id) {
        Element e = elements.get(id);
        if (e == null) throw new RuntimeException("No element " + id);
        return e;
    }

    public synchronized String getType(String id) {
        return element(id).type;
    }

    public synchronized String getDesc(String id) {
        return element(id).desc;
    }

    public synchronized String getPointer(String id, String name) {
        String value = element(id).pointers.get(name);
        // A pointer set to "" reads the same as one that is not set.
        return value == null ? "" : value;
    }

    public synchronized String[][] getPointers(String id) {
        Map<String, String> pointers = element(id).pointers;
        // Fresh arrays in pointer order, so changing the result does not touch the element.
        String[][] result = new String[pointers.size()][];
        int i = 0;
        for (Map.Entry<String, String> p : pointers.entrySet())
            result[i++] = new String[] {p.getKey(), p.getValue()};
        return result;
    }

    public synchronized void addFull(String id, String type, String desc, String... pointers) {
        // Both checks come before anything changes, so a failed add leaves the database as it was;
        // ("a", "1", "b") is rejected as odd.
        if (elements.containsKey(id)) throw new RuntimeException("Element exists: " + id);
        if (pointers.length % 2 != 0) throw new IllegalArgumentException("Pointers come as name, value pairs");
        Element e = new Element();
        e.type = type;
        e.desc = desc;
        for (int i = 0; i < pointers.length; i += 2)
            e.pointers.put(pointers[i], pointers[i + 1]);
        elements.put(id, e);
        changed();
    }

    public synchronized void setType(String id, String type) {
        element(id).type = type;
        changed();
    }

    public synchronized void setDesc(String id, String desc) {
        element(id).desc = desc;
        changed();
    }

    public synchronized void setPointer(String id, String name, String value) {
        element(id).pointers.put(name, value);
        changed();
    }

    public synchronized void removePointer(String id, String name) {
        // Throws before changed(), so removing an unset pointer fires no change.
        if (element(id).pointers.remove(name) == null) throw new RuntimeException("No pointer " + name + " in " + id);
        changed();
    }

    public synchronized void remove(String id) {
        if (elements.remove(id) == null) throw new RuntimeException("No element " + id);
        changed();
    }

    /** Called after every change; a DiskDatabase saves itself here. */
    protected void changed() {
    }

    /** Not synchronized: the Lua code runs in a thread of its own, calling back the synchronized methods. */
    public String runLua(String cmd, String input) {
        // The functions are added to the runner's sandbox before doIt runs, so the Lua code sees
        // them.
        Runner runner = new Runner(cmd, input, new ServerConnection());
        Sandbox sandbox = runner.getSandbox();
        sandbox.setInner("list", new OneArgFunction() {
            public LuaValue call(LuaValue whatToList) {
                LuaTable list = new LuaTable();
                // Lua lists start at 1, hence ++i before each set.
                int i = 0;
                // With no argument, optjstring gives "", so list() returns entries with the ID
                // only.
                for (ListEntry le : Database.this.list(whatToList.optjstring("")))
                    list.set(++i, toLua(le));
                return list;
            }
        });
        sandbox.setInner("it", new ZeroArgFunction() {
            public LuaValue call() {
                // The IDs and types are taken when it() is called, so elements added while looping
                // are not seen. Returning nil ends a generic for, as in "for id, type in it() do".
                final Iterator<ListEntry> entries = Arrays.asList(Database.this.list("t")).iterator();
                return new VarArgFunction() {
                    public Varargs invoke(Varargs args) {
                        if (!entries.hasNext()) return NIL;
                        ListEntry le = entries.next();
                        return varargsOf(valueOf(le.id), valueOf(le.type));
                    }
                };
            }
        });
        sandbox.setInner("getType", new OneArgFunction() {
            public LuaValue call(LuaValue id) {
                // checkjstring raises a Lua error for a non-string; a missing ID throws from
                // element as in Java.
                return valueOf(Database.this.getType(id.checkjstring()));
            }
        });
        sandbox.setInner("getDesc", new OneArgFunction() {
            public LuaValue call(LuaValue id) {
                return valueOf(Database.this.getDesc(id.checkjstring()));
            }
        });
        sandbox.setInner("getPointer", new TwoArgFunction() {
            public LuaValue call(LuaValue id, LuaValue name) {
                return valueOf(Database.this.getPointer(id.checkjstring(), name.checkjstring()));
            }
        });
        sandbox.setInner("add", new ThreeArgFunction() {
            public LuaValue call(LuaValue id, LuaValue type, LuaValue desc) {
                // Goes through add, which throws if the ID exists and returns the ID to Lua.
                return valueOf(Database.this.add(id.checkjstring(), type.checkjstring(), desc.checkjstring()));
            }
        });
        try {
            return LuaUtil.luaToStringX(runner.doIt());
        } catch (IOException e) {
            // An IOException from the run is thrown on unchecked, so runLua declares no checked
            // exception.
            throw new RuntimeException(e);
        }
    }

    /** {id=..., type=..., desc=..., pointers={{name, value}, ...}} with the columns the entry has. */
    private static LuaTable toLua(ListEntry le) {
        // Keys are set only for the columns the entry has. Pointer rows become a 1-based list of
        // {name, value} pairs: [["a", "1"]] gives pointers[1] = {"a", "1"}.
        LuaTable t = new LuaTable();
        t.set("id", le.id);
        if (le.type != null) t.set("type", le.type);
        if (le.desc != null) t.set("desc", le.desc);
        if (le.pointers != null) {
            LuaTable pointers = new LuaTable();
            for (int i = 0; i < le.pointers.length; i++)
                pointers.set(i + 1, LuaValue.listOf(new LuaValue[] {LuaValue.valueOf(le.pointers[i][0]), LuaValue.valueOf(le.pointers[i][1])}));
            t.set("pointers", pointers);
        }
        return t;
    }
}
