/*
 * T2GAPI over a DatabaseAPI, storing searches, code and feedback as typed entries whose fields are
 * string pointers. search records the term, then hands itself to Searcher1, which reads flora and
 * calls back into getCode(id, withCode). Times are stored as decimal millisecond strings and
 * scores as integer strings. The latest* methods take the last max entries of a list and return
 * them newest first.
 */
package net.welvano.tb.tb25;

import cytaren.util.Log;
import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

public class T2GFloraImpl implements T2GAPI {
    /**
     * Package-private so Searcher1 can query the same database.
     */
    DatabaseAPI flora;

    public T2GFloraImpl(DatabaseAPI db) {
        flora = db;
    }

    @Override
    public List<Code> search(String desc, boolean withCode) {
        // The term is recorded before searching, so searches with no results also appear in
        // latestSearches.
        saveSearchTerm(desc);
        return new Searcher1().search(this, desc, withCode);
    }

    private void saveSearchTerm(String desc) {
        // One Search entry per description, stored as given and untrimmed. Repeating a search only
        // moves its "seen" time forward instead of adding another entry.
        String searchID = FloraUtil.searchForTypeAndDesc(flora, "Search", desc);
        if (searchID == null) {
            flora.addFull(flora.newID(), "Search", desc, "seen", System.currentTimeMillis() + "");
        } else {
            flora.setPointer(searchID, "seen", System.currentTimeMillis() + "");
        }
    }

    @Override
    public Code getCode(String codeID) {
        return getCode(codeID, true);
    }

    public Code getCode(String codeID, boolean withCode) {
        Map<String, String> map = flora.getPointerMap(codeID);
        // Long.parseLong fails with NumberFormatException when "date" is missing or not a number.
        // With withCode false, the code text is left null.
        Code code = new Code(codeID, map.get("desc"), withCode ? map.get("code") : null, map.get("name"), map.get("signature"), FloraUtil.isTrue(map.get("official")), Long.parseLong(map.get("date")));
        code.score = FloraUtil.toInt(map.get("score"));
        code.minVersion = map.get("minVersion");
        return code;
    }

    @Override
    public List<Feedback> listFeedback(String codeID) {
        return null;
    }

    @Override
    public String submitCode(Code code) {
        String id = flora.newID();
        // The trimmed description is stored twice: as the entry description that Searcher1
        // matches, and as the "desc" pointer that getCode reads.
        String desc = StringUtil.unnull(code.desc).trim();
        // code.codeID and code.official are not used: every submission gets a fresh ID and starts
        // unofficial. No score is written, so getCode starts from whatever toInt makes of a
        // missing value.
        flora.addFull(id, "Code", desc, "desc", desc, "code", code.code, "name", code.name,
                "signature", code.signature, "official", FloraUtil.toString(false), "date", code.date + "",
                "minVersion", code.minVersion);
        return id;
    }

    @Override
    public String submitFeedback(Feedback feedback) {
        String id = flora.newID();
        // Adds the feedback's score to the stored total; a stored "3" with feedback -1 becomes
        // "2".
        String newScore = FloraUtil.toInt(flora.getPointer(feedback.codeID, "score")) + feedback.score + "";
        Log.info("newScore: " + newScore + "(" + feedback.codeID + ")");
        flora.setPointer(feedback.codeID, "score", newScore);
        // The entry description reads like "abc +2" or "abc -1", and a zero score is shown as
        // "+0".
        flora.addFull(id, "Feedback", feedback.codeID + " " + (feedback.score >= 0 ? "+" : "") + feedback.score,
                "codeID", feedback.codeID, "score", feedback.score + "", "comment", feedback.comment,
                "name", feedback.name, "signature", feedback.signature, "date", feedback.date + "");
        return id;
    }

    @Override
    public List<String> latestSearches(int max) {
        // Copied into an ArrayList so it can be sorted in place.
        List<DatabaseAPI.ListEntry> list = new ArrayList<>(FloraUtil.searchForType_all(flora, "Search", "dp"));
        sortBySeen(list);
        List<String> result = new ArrayList<>();
        // newest first
        for (int min = Math.max(list.size() - max, 0), i = list.size() - 1; i >= min; i--) {
            result.add(list.get(i).desc);
        }
        return result;
    }

    private void sortBySeen(List<DatabaseAPI.ListEntry> searches) {
        Collections.sort(searches, new Comparator<DatabaseAPI.ListEntry>() {
            @Override
            public int compare(DatabaseAPI.ListEntry o1, DatabaseAPI.ListEntry o2) {
                long l1 = FloraUtil.toLong(o1.getPointer("seen"));
                long l2 = FloraUtil.toLong(o2.getPointer("seen"));
                // Ascending by "seen" time, so the newest searches end up at the end of the list
                // that the loop reads backwards.
                return l1 < l2 ? -1 : l1 == l2 ? 0 : 1;
            }
        });
    }

    @Override
    public List<Code> latestCode(int max) {
        // Unlike latestSearches there is no sort, so "latest" means last in the order
        // searchForType_all returns.
        List<DatabaseAPI.ListEntry> list = new ArrayList<>(FloraUtil.searchForType_all(flora, "Code", "dp"));
        // Disabled entries are removed before slicing, so max counts only enabled code.
        list.removeIf(le -> FloraUtil.isTrue(le.getPointer("disabled")));
        List<Code> result = new ArrayList<>();
        // newest first
        for (int min = Math.max(list.size() - max, 0), i = list.size() - 1; i >= min; i--) {
            // Uses the one-argument getCode, so each entry includes its full code text.
            result.add(getCode(list.get(i).id));
        }
        return result;
    }
}
