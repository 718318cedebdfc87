package net.welvano.tb.tb21;

import cytaren.util.Lizt;

import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.CentralBrain;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;

import org.json.JSONArray;

/**
 * A simple "portal" API to the Brain: executes a chain of
 * Command/Answer pairs given as a URL.
 *
 *  E.g.:
 *    b:
 *              local:                 - local brain connection
 *              central:               - central brain connection
 *
 * Following parts:
 *    :name                            - talkTo name
 *    !command                         - command
 *    ![json array]                    - command given as a JSON array (rest of the URL)
 *
 * Each command is sent to the object returned by the previous one,
 * starting at #start.
 */
public class URLExecutor {
    private String url;
    private String restUrl;
    private String part;
    private BrainClient brain;
    private String whoAmI = "URLCommandExecutor";

    public URLExecutor(String url, String whoAmI) {
        this.whoAmI = whoAmI;
        this.url = url;
        if (!url.startsWith("b:")) throw new RuntimeException("Not a brain URL: "+url);
        restUrl = url.substring(2);
    }

    public URLExecutor(BrainClient brainClient, String relativeURL) {
        this.brain = brainClient;
        this.url = relativeURL;
        this.restUrl = relativeURL;
    }

    /** Leaves the brain connection open. */
    public Answers doIt_stayConnected() {
        disconnect();
        restUrl = url.substring(2);

        nextPart();
        if (part.equals("local")) this.brain = LocalBrain.connect(whoAmI);
        else if (part.equals("central")) this.brain = CentralBrain.connect(whoAmI);
        else throw new RuntimeException("Unknown brain ID: "+part);

        return loop();
    }

    public Answers loop() {
        Answers answers = new Answers(Lizt.of(new ShortRef("#start","Start","start")));
        while (!restUrl.isEmpty()) {
            char sign = restUrl.charAt(0);
            restUrl = restUrl.substring(1);
            nextPart();
            JSONArray cmd;
            if (sign=='!') {
                if (part.startsWith("[")) {
                    cmd = new JSONArray(part);
                } else {
                    cmd = new JSON(part);
                }
            }
            else cmd = new JSON("talkTo",part);

            String id = answers.payload().id;
            answers = brain.sendCmd_block(id, cmd);
            log(id+" "+cmd+" => "+answers);
        }
        return answers;
    }

    private void log(String s) {}

    private void disconnect() {
        if (brain != null) {
            brain.disconnect();
            brain = null;
        }
    }

    public Answers doIt_disconnect() {
        try {
            return doIt_stayConnected();
        } finally {
            disconnect();
        }
    }

    private void nextPart() {
        if (restUrl.startsWith("[")) {
            part = restUrl;
            restUrl="";
        } else {
            int i = restUrl.indexOf(':');
            if (i<0) i=restUrl.length();
            int j = restUrl.indexOf('!');
            if (j<0) j=restUrl.length();
            i = Math.min(i,j);
            part = restUrl.substring(0,i);
            restUrl = restUrl.substring(i);
        }
    }

    /** returns null if not connected yet. */
    public BrainClient getBrainClient() {
        return brain;
    }

    public ShortRef doItAndGetObject() {
        return doIt_stayConnected().payload();
    }
}
