package net.welvano.tb.tb15;

import cytaren.util.StringUtil;

import java.util.List;

import prophecy.common.socket.DialogClient;
import prophecy.common.socket.SocketHandler;

/** Finds a TinyBrain on a Java socket interface, by default on localhost at the standard brain port. */
public class FindBrain {
    public static final int STANDARD_BRAIN_PORT = 7117;
    public static final int PROGRAM_STARTER_PORT = 7118;
    public static final int TRAY_ICON_PORT = 7119;

    public static final String CENTRAL_HOST = "central-brain.example";
    public static final String LOCAL_HOST = "localhost";

    SocketHandler socketHandler;

    String host = LOCAL_HOST;
    int port = STANDARD_BRAIN_PORT;

    public FindBrain() {
    }

    public FindBrain(String host) {
        this.host = host;
    }

    public FindBrain(int port) {
        this.port = port;
    }

    /** Tries to connect to the brain.
     * Returns the open connection if success, or null if not. */
    public SocketHandler connectRaw() {
        try {
            socketHandler = new DialogClient(host, getPort()).connect();
            return socketHandler;
        } catch (Exception e) {
            return null;
        }
    }

    public SocketHandler getSocketHandler() {
        return socketHandler;
    }

    public static void main(String[] args) {
        FindBrain fb = new FindBrain();
        SocketHandler s = fb.connectRaw();
        if (s == null) System.out.println("No brain found at port "+STANDARD_BRAIN_PORT);
        else {
            System.out.println("Connected to brain, commencing contact.");

            BrainClient c = new BrainClient(s);
            List ret = c.getInitialObjects();
            System.out.println("Initial objects: "+StringUtil.join(" ", ret));

            c.sendCmd("#start", "PleaseLog");

            String cmdID = c.sendCmd("#start", "your directory");
            Answers a = c.getAllAnswers_block(cmdID);
            String path = a.ofType("LocalDirectory").desc;
            System.out.println("Brain directory: "+path);

            c.disconnect();

            System.out.println("OK, disconnected from brain.");
        }
    }

    /** Connects to the brain without dumping all traffic.
     * Fails with a NoBrainFoundException if no brain found. */
    public BrainClient connectMandatorySilent() {
        return connectMandatory(true);
    }

    /** @param silent if true, dumping of all traffic is turned off for the connection. */
    public BrainClient connectMandatory(boolean silent) {
        SocketHandler h = connectRaw();
        if (h == null) throw new NoBrainFoundException("No brain found");
        if (silent) h.setDumpAll(false);
        return new BrainClient(h);
    }

    /** Tries to connect to the brain,
     * or returns null if none found. */
    public BrainClient connect(boolean silent) {
        SocketHandler h = connectRaw();
        if (h == null) return null;
        if (silent) h.setDumpAll(false);
        return new BrainClient(h);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public static FindBrain central() {
        return new FindBrain(CENTRAL_HOST);
    }

    public boolean isThere() {
        SocketHandler h = connectRaw();
        if (h == null) return false;
        h.close();
        return true;
    }

    /** Connects to the brain, or throws a NoBrainFoundException if no connection possible. */
    public BrainClient connectMandatory() {
        return connectMandatory(false);
    }
}
