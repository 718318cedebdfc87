package net.welvano.tb.tb15;

import org.json.JSONArray;

/** A connection to a brain that commands can be sent through, waiting for their answers. */
public interface IBrainClient {
    /** Sends cmd to the thing and waits until its answer is done. */
    public Answers sendCmd_block(String thingID, JSONArray cmd);

    public void disconnect();
}
