/*
 * Lists the stream, address and close calls that a connection offers; RealSocket supplies them
 * from a TCP socket.
 */
package prophecy.common.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketAddress;

/** The connection a SocketHandler talks over. */
public interface ISocket {
    public InputStream getInputStream() throws IOException;
    public OutputStream getOutputStream() throws IOException;
    public SocketAddress getRemoteSocketAddress();
    public boolean isClosed();
    public void close() throws IOException;
}
