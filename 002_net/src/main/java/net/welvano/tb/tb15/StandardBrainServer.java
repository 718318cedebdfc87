package net.welvano.tb.tb15;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb14.AbstractTextBrain;

/** The brain server of TinyBrain: each conversation gets a StandardBrain behind a Facade.
 * The local brain takes calls from this machine only; the central brain (FindBrain.CENTRAL_HOST) is
 * the same server with remote calls allowed. Both listen on the standard brain port.
 *
 * Usage: StandardBrainServer [central] */
public class StandardBrainServer extends BrainServer {
    private final StandardBrainData data;

    public StandardBrainServer(int port, boolean local) throws IOException {
        super(port, StandardBrainData.getDirectory());
        data = new StandardBrainData(local);
        data.brainServer = getServer();
        setAllowRemoteCalls(!local);
    }

    @Override
    public AbstractTextBrain makeBrain(File dir, String conversationID) {
        return new StandardBrain(dir, conversationID, data);
    }

    public static void main(String[] args) throws IOException {
        boolean central = args.length > 0 && args[0].equals("central");
        new StandardBrainServer(FindBrain.STANDARD_BRAIN_PORT, !central).start();
    }
}
