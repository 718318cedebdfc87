/*
 * First-pass search over every "Code" entry in the flora database. Disabled entries are skipped.
 * Each remaining entry is classed as an exact match or a substring match of the normalised
 * description. Exact matches are returned first, then substring matches, each in database order.
 */
package net.welvano.tb.tb25;

import cytaren.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

public class Searcher1 implements Searcher {

    @Override
    public List<T2GAPI.Code> search(T2GFloraImpl t2g, String desc, boolean withCode) {
        DatabaseAPI flora = t2g.flora;
        // Trimmed and lower-cased once, so "  Red Label " is compared as "red label"; the ID
        // comparison below also uses this lowered text.
        desc = desc.trim().toLowerCase();
        List<DatabaseAPI.ListEntry> allEntries = FloraUtil.searchForType_all(flora, "Code", "dp");
        Log.info("allEntries: " + allEntries.size());
        List<T2GAPI.Code> exactMatches = new ArrayList<>(), substringMatches = new ArrayList<>();
        for (DatabaseAPI.ListEntry le : allEntries) {
            if (FloraUtil.isTrue(le.getPointer("disabled"))) continue;
            // exact matches come first, substring matches after them
            if (le.id.equals(desc) || le.desc.equalsIgnoreCase(desc)) {
                exactMatches.add(t2g.getCode(le.id, withCode));
            } else if (le.desc.toLowerCase().contains(desc)) {
                substringMatches.add(t2g.getCode(le.id, withCode));
            }
        }
        Log.info("T2G search for '" + desc + "': " + exactMatches.size() + "+" + substringMatches.size());
        // The substring list is appended to the exact list, which is then returned, giving the
        // ordering described above.
        exactMatches.addAll(substringMatches);
        return exactMatches;
    }
}
