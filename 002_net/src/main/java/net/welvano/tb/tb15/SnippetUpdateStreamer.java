/*
 * Tracks the latest version of each snippet, fed by one streaming 'streamSnippetUpdates' command
 * sent when the object is constructed. Each check() takes the answers that have arrived for that
 * command and parses every SnippetUpdate description into the map, so a later version overwrites
 * an earlier one. main polls the central brain once per second.
 */
package net.welvano.tb.tb15;

import cytaren.util.Log;
import cytaren.util.MultiCoreUtil;

import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.remote.SnippetUtil;

/** BrainClient-side support for the 'streamSnippetUpdates' command. */
public class SnippetUpdateStreamer {
    private final String cmdID;
    private BrainClient brain;

    private Map<Long, Long> snippetVersions = new HashMap<Long, Long>();

    public SnippetUpdateStreamer(BrainClient b) {
        brain = b;
        cmdID = b.sendCmd("#start", "streamSnippetUpdates");
    }

    public void check() {
        Answers a = brain.takeAnswers(cmdID);
        Log.info("Answers: "+a);
        // A streaming command is expected to stay open, so a Done answer is treated as failure.
        if (a.isDone()) throw new RuntimeException("Command done (huh?)");
        for (ShortRef item : a.allOfType("SnippetUpdate")) {
            // A description such as '#123 45' splits into the snippet ID '#123', which goes
            // through SnippetUtil.parseSnippetID, and the version 45.
            String[] s = item.desc.split(" ");
            snippetVersions.put(SnippetUtil.parseSnippetID(s[0]),
                    Long.parseLong(s[1]));
        }
    }

    public long getSnippetVersion(long snippetID) {
        Long r = snippetVersions.get(snippetID);
        // Snippets with no update seen so far report version 0.
        return (r != null) ? r : 0;
    }

    public static void main(String[] args) {
        SnippetUpdateStreamer s = new SnippetUpdateStreamer(CentralBrain.connect("SnippetUpdateStreamer"));
        while (true) {
            s.check();
            MultiCoreUtil.sleep(1000);
        }
    }
}
