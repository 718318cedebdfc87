package net.welvano.tb.tb25;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb15.IBrainClient;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

public class T2GClient implements T2GAPI {

  private IBrainClient client;
  private String t2g;

  public T2GClient(IBrainClient client, ShortRef sr) {
    this.client = client;
    this.t2g = sr.id;
  }


  @Override
  public List<Code> search(String s, boolean includeCodes) {
    JSON j = new JSON("search", s, new JSONObject().put("withCode", includeCodes));
    return codeListFromThing(client.sendCmd_block(t2g, j).allOfType("Code"));
  }

  private List<Code> codeListFromThing(List<ShortRef> allOfType) {
    List<Code> list = new ArrayList();
    for (ShortRef sr : allOfType) list.add(codeFromThing(sr));
    return list;
  }


  @Override
  public Code getCode(String codeID) {
    return codeFromThing(client.sendCmd_block(t2g, new JSON("getCode", codeID)).ofType("Code"));
  }

  private Code codeFromThing(ShortRef shortRef) {
    return T2GServerBrain.codeFromJSON(new JSONObject(shortRef.desc));
  }

  @Override
  public List<Feedback> listFeedback(String codeID) {
    return feedbackListFromThing(client.sendCmd_block(t2g, new JSON("listFeedback", codeID)));
  }

  private List<Feedback> feedbackListFromThing(List<ShortRef> refs) {
    List<Feedback> list = new ArrayList();
    for (ShortRef sr : refs) list.add(feedbackFromThing(sr));
    return list;
  }

  private Feedback feedbackFromThing(ShortRef shortRef) {
    return T2GServerBrain.feedbackFromJSON(new JSONObject(shortRef.desc));
  }

  @Override
  public String submitCode(Code code) {
    return client.sendCmd_block(t2g, new JSON("submitCode", T2GServerBrain.codeToJSON(code))).payload().desc;
  }

  @Override
  public String submitFeedback(Feedback feedback) {
    return client.sendCmd_block(t2g, new JSON("submitFeedback", T2GServerBrain.feedbackToJSON(feedback))).payload().desc;
  }

  @Override
  public List<String> latestSearches(int maxCount) {
    return stringsFromJSON(client.sendCmd_block(t2g, new JSON("latestSearches", maxCount)).payload().desc);
  }

  private List<String> stringsFromJSON(String s) {
    JSONArray a = new JSONArray(s);
    List<String> desc = new ArrayList();
    for (int i = 0; i < a.length(); i++) desc.add(a.getString(i));
    return desc;
  }

  public void disconnect() {
    client.disconnect();
  }
}
