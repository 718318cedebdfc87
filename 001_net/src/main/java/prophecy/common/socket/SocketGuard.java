package prophecy.common.socket;

/** Checks each call and hands the ones it lets through on to its follow-up. */
public interface SocketGuard extends SocketCallable {
    public void setFollowUp(SocketCallable followUp);
}
