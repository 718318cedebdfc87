package net.welvano.tb.tb25;

import cytaren.util.Log;
import cytaren.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

public class T2GFloraImpl implements T2GAPI {

  DatabaseAPI flora;

  public T2GFloraImpl(DatabaseAPI flora) {
    this.flora = flora;
  }

  @Override
  public List<Code> search(String s, boolean includeCodes) {
    // exact match duplicate check only
    if (FloraUtil.searchForTypeAndDesc(flora, "Search", s) == null) {
      flora.add(flora.newID(), "Search", s);
    }

    String keyword = s.trim().toLowerCase();
    List<DatabaseAPI.ListEntry> allEntries = FloraUtil.searchForType_all(flora, "Code", "d");
    Log.info("allEntries: " + allEntries.size());
    List<Code> matches = new ArrayList(), startMatches = new ArrayList();
    for (DatabaseAPI.ListEntry e : allEntries) {
      if (e.id.equals(keyword) || e.desc.equalsIgnoreCase(keyword))
        matches.add(getCode(e.id, includeCodes));
      else if (e.desc.toLowerCase().contains(keyword))
        startMatches.add(getCode(e.id, includeCodes));
    }
    Log.info("T2G search for '" + keyword + "': " + matches.size() + "+" + startMatches.size());
    matches.addAll(startMatches);
    return matches;
  }

  @Override
  public Code getCode(String codeID) {
    return getCode(codeID, true);
  }

  public Code getCode(String codeID, boolean includeCode) {
    Map<String, String> m = flora.getPointerMap(codeID);
    Code code = new Code(codeID, m.get("desc"), includeCode ? m.get("code") : null,
        m.get("name"), m.get("signature"), FloraUtil.isTrue(m.get("official")),
        Long.parseLong(m.get("date")));
    code.score = FloraUtil.toInt(m.get("score"));
    return code;
  }

  @Override
  public List<Feedback> listFeedback(String codeID) {
    return null;
  }

  @Override
  public String submitCode(Code code) {
    String id = flora.newID();
    String desc = StringUtil.unnull(code.desc).trim();
    flora.add(id, "Code", desc,
        "desc", desc, "code", code.code, "name", code.name, "signature", code.signature,
        "official", FloraUtil.toString(false),
        "date", String.valueOf(code.date));
    return id;
  }

  @Override
  public String submitFeedback(Feedback feedback) {
    String id = flora.newID();
    String oldScore = flora.getPointer(feedback.codeID, "score");
    String newScore = String.valueOf(FloraUtil.toInt(oldScore) + feedback.score);
    Log.info("newScore: " + newScore + "(" + feedback.codeID + ")");
    flora.setPointer(feedback.codeID, "score", newScore);
    flora.add(id, "Feedback", feedback.codeID + " " + (feedback.score >= 0 ? "+" : "") + feedback.score,
        "codeID", feedback.codeID,
        "score", String.valueOf(feedback.score),
        "comment", feedback.comment, "name", feedback.name, "signature", feedback.signature,
        "date", String.valueOf(feedback.date));
    return id;
  }

  @Override
  public List<String> latestSearches(int maxCount) {
    List<DatabaseAPI.ListEntry> allEntries = FloraUtil.searchForType_all(flora, "Search", "d");
    List<String> result = new ArrayList();
    int min = Math.max(allEntries.size() - maxCount, 0);
    for (int i = allEntries.size() - 1; i >= min; i--) result.add(allEntries.get(i).desc);
    return result;
  }

}
