/*
 * Remote T2GAPI that forwards every call to the thing identified by t2g through an IBrainClient.
 * Each method builds a JSON command from a name and an argument, then blocks in sendCmd_block
 * until the reply arrives. Results come back as things whose desc holds JSON, which
 * T2GServerBrain's converters turn into Code or Feedback. Submissions and latestSearches read the
 * reply's payload desc instead. disconnect closes the shared client when the caller is done.
 */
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
    /**
     * Only the target's ID is kept from the ShortRef; every command is addressed to it.
     */
    private String t2g;

    public T2GClient(IBrainClient client, ShortRef t2g) {
        this.client = client;
        this.t2g = t2g.id;
    }

    @Override
    public List<Code> search(String desc, boolean withCode) {
        // withCode travels in an options object next to the search text.
        JSON cmd = new JSON("search", desc, new JSONObject().put("withCode", withCode));
        return codeListFromThings(client.sendCmd_block(t2g, cmd).allOfType("Code"));
    }

    private List<Code> codeListFromThings(List<ShortRef> things) {
        List<Code> codeList = new ArrayList<>();
        for (ShortRef thing : things)
            codeList.add(codeFromThing(thing));
        return codeList;
    }

    @Override
    public Code getCode(String codeID) {
        // Takes the single "Code" thing from the reply.
        return codeFromThing(client.sendCmd_block(t2g, new JSON("getCode", codeID)).ofType("Code"));
    }

    private Code codeFromThing(ShortRef thing) {
        // The thing's desc carries the Code as JSON text, parsed with the server's own converter
        // so both sides agree on the format.
        return T2GServerBrain.codeFromJSON(new JSONObject(thing.desc));
    }

    @Override
    public List<Feedback> listFeedback(String codeID) {
        return feedbackListFromThing(client.sendCmd_block(t2g, new JSON("listFeedback", codeID)));
    }

    private List<Feedback> feedbackListFromThing(List<ShortRef> things) {
        List<Feedback> feedbackList = new ArrayList<>();
        for (ShortRef thing : things)
            feedbackList.add(feedbackFromThing(thing));
        return feedbackList;
    }

    private Feedback feedbackFromThing(ShortRef thing) {
        return T2GServerBrain.feedbackFromJSON(new JSONObject(thing.desc));
    }

    @Override
    public String submitCode(Code code) {
        // The new code ID is returned as the desc of the reply's payload.
        return client.sendCmd_block(t2g, new JSON("submitCode", T2GServerBrain.codeToJSON(code))).payload().desc;
    }

    @Override
    public String submitFeedback(Feedback feedback) {
        return client.sendCmd_block(t2g, new JSON("submitFeedback", T2GServerBrain.feedbackToJSON(feedback))).payload().desc;
    }

    @Override
    public List<String> latestSearches(int max) {
        // Here the payload desc holds a JSON array of search strings.
        return stringsFromJSON(client.sendCmd_block(t2g, new JSON("latestSearches", max)).payload().desc);
    }

    @Override
    public List<Code> latestCode(int max) {
        return codeListFromThings(client.sendCmd_block(t2g, new JSON("latestCode", max)).allOfType("Code"));
    }

    private List<String> stringsFromJSON(String json) {
        JSONArray array = new JSONArray(json);
        List<String> list = new ArrayList<>();
        // org.json's getString throws if an element is not a string, so the whole call fails
        // rather than skipping that element.
        for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    public void disconnect() {
        client.disconnect();
    }
}
