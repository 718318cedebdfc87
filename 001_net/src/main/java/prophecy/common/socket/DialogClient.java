package prophecy.common.socket;

import java.io.IOException;
import java.net.Socket;

/** Client side of a DialogServer: opens a connection to host:port. */
public class DialogClient {

    private String host;
    private int port;

    /** A server on this machine. */
    public DialogClient(int port) {
        this("localhost", port);
    }

    public DialogClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public SocketHandler connect() throws IOException {
        return new SocketHandler(new Socket(host, port));
    }
}
