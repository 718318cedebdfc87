package net.welvano.tb.tb15;

/** Convenience class to connect to the central TinyBrain. */
public class CentralBrain {

    /** Connects to the central TinyBrain server, identifies as the given name (if not null) and returns a client object, or throws an exception in case it can't connect. */
    public static BrainClient connect(String iAm) {
        BrainClient c = FindBrain.central().connectMandatorySilent();
        if (iAm != null) c.iAm(iAm);
        return c;
    }
}
