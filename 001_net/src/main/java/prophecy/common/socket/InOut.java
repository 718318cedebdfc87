package prophecy.common.socket;

/** Direction of a line on a connection, as seen from this side. */
public enum InOut {
    in, out
}
