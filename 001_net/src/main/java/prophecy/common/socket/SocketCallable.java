package prophecy.common.socket;

/** Serves one incoming connection; DialogServer calls it on the client's own thread. */
public interface SocketCallable {
    public void takeCall(SocketHandler handler);
}
