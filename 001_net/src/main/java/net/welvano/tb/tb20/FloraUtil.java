/*
 * Converts database things and list entries between Java arrays, maps, JSON and strings, builds
 * local and central database URLs and client connections, and runs searches by sending Lua scripts
 * to a DatabaseAPI. The search helpers put their arguments into the Lua text through
 * LuaUtil.quote. The single-result searches return the first matching id or null. The _all
 * variants go through filter, whose Lua result is parsed back into ListEntry objects. Central
 * access depends on the master password from StandardBrainData, and connect dispatches on a
 * "local:" or "central:" prefix to the two connectTo methods.
 */
package net.welvano.tb.tb20;

import cytaren.util.Lizt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb15.StandardBrainData;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb21.URLExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloraUtil {
    
    /**
     * Holds the three column letters 't', 'd' and 'p' that the _all searches check for in
     * whatToList.
     */
    public static final String ALL = "tdp";
    
    /**
     * Always copies the id; type, description and pointers are left unset unless the matching flag
     * is true.
     */
    public static DatabaseAPI.ListEntry thingToListEntry(Thing t, boolean withType, boolean withDesc, boolean withPointers) {
        DatabaseAPI.ListEntry e = new DatabaseAPI.ListEntry();
        e.id = t.id;
        if (withType) {
            e.type = t.type;
        }
        if (withDesc) {
            e.desc = t.desc;
        }
        if (withPointers) {
            e.pointers = getPointers(t);
        }
        return e;
    }

    /**
     * Flattens the pointer map into [key, value] rows in the map's iteration order; an empty map
     * gives a zero-length array.
     */
    public static String[][] getPointers(Thing t) {
        Map<String, String> pointers = t.getPointers();
        String[][] result = new String[pointers.size()][2];
        int i = 0;
        for (Map.Entry<String, String> entry : pointers.entrySet()) {
            result[i][0] = entry.getKey();
            result[i][1] = entry.getValue();
            i++;
        }
        return result;
    }
    
    /**
     * Null in, null out; otherwise each [key, value] row becomes one JSON element, in the same
     * order.
     */
    public static JSONArray pointersToJSON(String[][] pointers) {
        if (pointers == null) {
            return null;
        }
        JSONArray json = new JSONArray();
        for (String[] p  : pointers) {
            json.put(new JSON(p[0], p[1]));
        }
        return json;
    }
    
    /**
     * Joins rows as key=value separated by a comma and space, e.g. {{"a","1"},{"b","2"}} gives
     * "a=1, b=2"; null gives an empty string.
     */
    public static String pointersToString(String[][] pointers) {
        if (pointers == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String[] p : pointers) {
            if (builder.length() != 0) {
                builder.append(", ");
            }
            builder.append(p[0]+"="+p[1]);
        }
        return builder.toString();
    }
    
    /**
     * Pointers are added only when the entry has them, and listEntryFromJSON likewise treats a
     * fourth element as optional.
     */
    public static JSON listEntryToJSON(DatabaseAPI.ListEntry le) {
        JSON line = new JSON(le.id, le.type, le.desc);
        if (le.pointers != null) {
            line.put(pointersToJSON(le.pointers));
        }
        return line;
    }

    /**
     * Reads the object form produced by Lua list scripts: "id" is required and getString throws if
     * it is missing, type and desc default to empty strings, and "pointers", when present, must be
     * an array of two-element [key, value] arrays.
     */
    public static DatabaseAPI.ListEntry listEntryFromLuaJSON(JSONObject json) {
        DatabaseAPI.ListEntry le = new DatabaseAPI.ListEntry();
        le.id = json.getString("id");
        le.type = json.optString("type", "");
        le.desc = json.optString("desc", "");
        if (json.opt("pointers") != null) {
            JSONArray jPointers = json.getJSONArray("pointers");
            le.pointers = new String[jPointers.length()][2];
            for (int i = 0; i < jPointers.length(); i++) {
                JSONArray jPointer = jPointers.getJSONArray(i);
                le.pointers[i][0] = jPointer.getString(0);
                le.pointers[i][1] = jPointer.getString(1);
            }
        }
        return le;
    }

    /**
     * Positional counterpart of listEntryFromLuaJSON: id at index 0, type and desc at 1 and 2
     * defaulting to empty, and an optional pointer array at index 3; the length check stops a
     * three-element array from failing on index 3.
     */
    public static DatabaseAPI.ListEntry listEntryFromJSON(JSONArray json) {
        DatabaseAPI.ListEntry le = new DatabaseAPI.ListEntry();
        le.id = json.getString(0);
        le.type = json.optString(1, "");
        le.desc = json.optString(2, "");
        if (json.length() > 3 && json.get(3) != null) {
            JSONArray jPointers = json.getJSONArray(3);
            le.pointers = new String[jPointers.length()][2];
            for (int i = 0; i < jPointers.length(); i++) {
                JSONArray jPointer = jPointers.getJSONArray(i);
                le.pointers[i][0] = jPointer.getString(0);
                le.pointers[i][1] = jPointer.getString(1);
            }
        }
        return le;
    }

    public static String getLocalDatabasesURL() {
        return "b:local:databases";
    }
    
    public static String getCentralDatabasesURL() {
        // An empty master password stops here with a RuntimeException; otherwise the password
        // becomes part of the central URL.
        String pw = StandardBrainData.getMasterPassword();
        if (pw.isEmpty()) {
            throw new RuntimeException("Database password not set, can't access central databases");
        }
        return "b:central:databases_"+pw;
    }
    
    
    /**
     * Later rows overwrite earlier ones with the same key; a null array throws
     * NullPointerException in the loop.
     */
    public static Map<String, String> pointersToMap(String[][] pointers) {
        Map<String, String> map = new HashMap<String, String>();
        for (String[] p : pointers) {
            map.put(p[0], p[1]);
        }
        return map;
    }
    
    /**
     * Accepts "databases:x", "databases_<pw>:x" (as connect gets it from a central URL) and "x".
     * Each becomes "<central URL>:x".
     */
    public static DatabaseClient connectToCentral(String dbName, String whoAmI) {
        // The pattern is anchored and removes at most one prefix ending at the first colon, so a
        // name like "notes:a" keeps its own colon.
        dbName = dbName.replaceFirst("^databases(_[^:]*)?:", "");
        // getCentralDatabasesURL runs here, so connecting throws when no master password is set.
        return new DatabaseClient(getCentralDatabasesURL()+":"+dbName, whoAmI);
    }

    public static DatabaseClient connectToLocal(String dbName, String whoAmI) {
        // Only the exact "databases:" prefix is dropped, so "notes" and "databases:notes" both end
        // up as "b:local:databases:notes".
        if (dbName.startsWith("databases:")) {
            dbName = dbName.substring("databases:".length());
        }
        return new DatabaseClient(getLocalDatabasesURL()+":"+dbName, whoAmI);
    }

    /**
     * Compares numerically after the first two characters, so "ab9" sorts before "ab12" (-1),
     * where a string comparison would put it after; a non-numeric remainder throws
     * NumberFormatException.
     */
    public static int compareThingIDs(String id1, String id2) {
        long l1 = parseThingID(id1);
        long l2 = parseThingID(id2);
        return l1 < l2 ? -1 : l1 > l2 ? 1 : 0;
    }

    private static long parseThingID(String id) {
        return Long.parseLong(id.substring(2));
    }

    /**
     * Matching is exact and case-sensitive, so "False" or "no" count as true, and so does null,
     * since it is not in the set.
     */
    static Set<String> falseValues = new HashSet<String>(Lizt.of("false", "-", "0", ""));

    public static boolean isTrue(String value) {
        return !falseValues.contains(value);
    }

    /**
     * Writes "+" or "-"; isTrue reads "-" as false and "+" as true, so the two round-trip.
     */
    public static String toString(boolean b) {
        return b ? "+" : "-";
    }

    public static String nilToNull(String idOrNil) {
        // we use nil for null in Lua.
        return "nil".equals(idOrNil) ? null : idOrNil;
    }

    /** Search database db for all elements with the given type,
     * returning the columns listed in whatToList. */
    public static List<DatabaseAPI.ListEntry> searchForType_all(DatabaseAPI db, String type, String whatToList) {
        // Makes sure the type column is listed, e.g. "d" becomes "dt", while "tdp" is left as is.
        if (whatToList.indexOf('t') < 0) {
            whatToList = whatToList + "t";
        }
        return filter(db, "return getType(id) == "+LuaUtil.quote(type), whatToList);
    }

    /**
     * luaFilter becomes the body of a Lua function filter(id), so it must contain its own return
     * of a boolean. The script walks list(whatToList) and keeps the entries the filter accepts,
     * and the text runLua returns is parsed as a JSON array of objects.
     */
    private static List<DatabaseAPI.ListEntry> filter(DatabaseAPI db, String luaFilter, String whatToList) {
        String lua =
            "function filter(id) "+luaFilter+" end "+
            "things = {} "+
            "for _, le in ipairs(list("+LuaUtil.quote(whatToList)+")) do "+
            "  if filter(le.id) then table.insert(things, le) end "+
            "end "+
            "return things";
        return listEntriesFromLua(db.runLua(lua));
    }

    private static List<DatabaseAPI.ListEntry> listEntriesFromLua(String luaResult) {
        // Throws if the Lua result is not JSON array text.
        JSONArray json = new JSONArray(luaResult);
        return listEntriesFromLuaJSON(json);
    }

    private static List<DatabaseAPI.ListEntry> listEntriesFromLuaJSON(JSONArray json) {
        List<DatabaseAPI.ListEntry> list = new ArrayList<DatabaseAPI.ListEntry>();
        for (int i = 0; i < json.length(); i++) {
            // Each element must be a JSON object; anything else makes getJSONObject throw.
            list.add(listEntryFromLuaJSON(json.getJSONObject(i)));
        }
        return list;
    }

    /** Search database db for an element with the given type
      * and pointer field with the given value, returning its ID. */
    public static String searchForTypeAndPointer_old(DatabaseAPI db, String type, String field, String value) {
        // Walks list('t') and returns the first matching id; a "nil" reply is mapped to null by
        // nilToNull.
        return nilToNull(db.runLua(
            "for _, le in ipairs(list('t')) do "+
            "  if le.type == "+LuaUtil.quote(type)+" and getPointer(le.id, "+LuaUtil.quote(field)+") == "+LuaUtil.quote(value)+" "+
            " then return le.id end end"));
    }
    
    public static String searchForTypeAndPointer(DatabaseAPI db, String type, String field, String value) {
        // Same match as searchForTypeAndPointer_old, but the loop runs over it() and compares its
        // second loop value with type instead of reading entries from list('t').
        return nilToNull(db.runLua(
            "for id, t in it() do "+
            "  if t == "+LuaUtil.quote(type)+" and getPointer(id, "+LuaUtil.quote(field)+") == "+LuaUtil.quote(value)+" "+
            " then return id end end"));
    }

    public static String searchForTypeAndPointers(DatabaseAPI db, String type,
                                                 String field, String value, String field2, String value2) {
        // Both pointer conditions must hold; the first id that meets them is returned, or null
        // after a "nil" reply.
        return nilToNull(db.runLua(
            "for id, t in it() do "+
            "  if t == "+LuaUtil.quote(type)+" and getPointer(id, "+LuaUtil.quote(field)+") == "+LuaUtil.quote(value)+
            " and getPointer(id, "+LuaUtil.quote(field2)+") == "+LuaUtil.quote(value2)+" "+
            " then return id end end"));
    }
    
    /** Search database db for all elements with the given type
     * and pointer field with the given value. */
    public static List<DatabaseAPI.ListEntry> searchForTypeAndPointer_all(DatabaseAPI db, String type,
                                                                         String field, String value, String whatToList) {
        // Forces the type and pointer columns into whatToList, e.g. "d" becomes "dtp".
        if (whatToList.indexOf('t') < 0) {
            whatToList = whatToList + "t";
        }
        if (whatToList.indexOf('p') < 0) {
            whatToList = whatToList + "p";
        }
        return filter(db, "return getType(id) == "+LuaUtil.quote(type)+" and "+
                          "getPointer(id, "+LuaUtil.quote(field)+") == "+LuaUtil.quote(value), whatToList);
    }

    public static String searchForTypeAndDesc(DatabaseAPI db, String type, String desc) {
        // Exact, case-sensitive match on both type and description over the 'td' columns of list;
        // the first match wins.
        return nilToNull(db.runLua(
            "for _, le in ipairs(list('td')) do "+
            "  if le.type == "+LuaUtil.quote(type)+" and le.desc == "+LuaUtil.quote(desc)+" "+
            " then return le.id end end"));
    }

    public static List<DatabaseAPI.ListEntry> searchForTypeAndDesc_all(DatabaseAPI db, String type, String desc, String whatToList) {
        // Forces the type and description columns, e.g. "p" becomes "ptd"; the filter itself reads
        // them through getType and getDesc.
        if (whatToList.indexOf('t') < 0) {
            whatToList = whatToList + "t";
        }
        if (whatToList.indexOf('d') < 0) {
            whatToList = whatToList + "d";
        }
        return filter(db, "return getType(id) == "+LuaUtil.quote(type)+" and "+
                "getDesc(id) == "+LuaUtil.quote(desc), whatToList);
    }
    
    /**
     * Null or empty input gives zero; other non-numeric text, or a value outside int range, throws
     * NumberFormatException; toLong below follows the same rule for long.
     */
    public static int toInt(String s) {
        return (s == null || s.length() == 0) ? 0 : Integer.parseInt(s);
    }
    public static long toLong(String s) {
        return (s == null || s.length() == 0) ? 0L : Long.parseLong(s);
    }

    public static DatabaseClient connect(String db, String whoAmI) {
        // An optional "b:" is dropped first, so "b:local:notes" and "local:notes" both go to
        // connectToLocal("notes"); anything without local: or central: then throws.
        if (db.startsWith("b:")) {
            db = db.substring(2);
        }
        if (db.startsWith("local:")) {
            return connectToLocal(db.substring("local:".length()), whoAmI);
        } else if (db.startsWith("central:")) {
            return connectToCentral(db.substring("central:".length()), whoAmI);
        }
        throw new RuntimeException("Bad DB name format: "+db);
    }

    public static String addWithMeta(DatabaseAPI db, String type, String desc, String... pointers) {
        // Three separate calls: the id is reserved, the thing is added with its pointers, and then
        // "_created" is set to the current epoch milliseconds as a decimal string.
        String id = db.newID();
        db.addFull(id, type, desc, pointers);
        db.setPointer(id, "_created", ""+System.currentTimeMillis());
        return id;
    }
    
    public static String getDatabasesURL(boolean local) {
        return local ? getLocalDatabasesURL() : getCentralDatabasesURL();
    }

    public static List<String> getDatabaseNames(boolean local) {
        // Sends the "!list" command to the databases URL and disconnects afterwards; for the
        // central URL this throws first if no master password is set.
        Answers answers = new URLExecutor(getDatabasesURL(local)+"!list", "FloraUtil").doIt_disconnect();
        return dbNamesFromThings(answers);
    }

    public static List<String> dbNamesFromThings(Answers answers) {
        List<String> list = new ArrayList<String>();
        // Only answers of type "DBName" count, and each one adds its desc as a database name.
        for (ShortRef ref : answers.allOfType("DBName")) {
            list.add(ref.desc);
        }
        return list;
    }

    public static List<String> getLoadedDatabaseNames(boolean local) {
        // Unlike getDatabaseNames, the answers go through checkNotError before the names are read.
        Answers answers = new URLExecutor(getDatabasesURL(local)+"!get loaded databases", "FloraUtil").doIt_disconnect();
        answers.checkNotError();
        return dbNamesFromThings(answers);
    }

    public static List<String> getLocalDatabaseNames() {
        return getDatabaseNames(true);
    }
    
}
