package prophecy.common.socket;

/** Opens a connection to the object an ObjectURL names. */
public class Contacter {

    private ObjectURL url;

    public Contacter(ObjectURL url) {
        this.url = url;
    }

    /** Connects to the server in the URL's head (socket[port] or socket[host:port]). */
    public SocketHandler call() {
        return new SocketCall(url.getHead()).run();
    }
}
