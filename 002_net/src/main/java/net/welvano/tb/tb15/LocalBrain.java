package net.welvano.tb.tb15;

import java.io.IOException;

/** Convenience class to connect to a local BrainServer. */
public class LocalBrain {
    /** Connects to a local TinyBrain server, identifies as the given name (if not null) and returns a client object, or throws an exception in case it can't connect. */
    public static BrainClient connect(String iAm) {
        BrainClient c = new FindBrain().connectMandatorySilent();
        if (iAm != null) c.iAm(iAm);
        return c;
    }

    /** Connects to a local TinyBrain server to see if it's running. */
    public static boolean isThere() {
        return new FindBrain().isThere();
    }

    public static void startInProcessIfNotThere() {
        if (!isThere()) {
            try {
                new StandardBrainServer(FindBrain.STANDARD_BRAIN_PORT, true).start();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
