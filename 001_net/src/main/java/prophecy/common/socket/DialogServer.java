/*
 * Runs a line-based socket server. start opens a ServerSocket on the port unless one was passed
 * in, then a background thread accepts connections and starts one thread per client. That thread
 * wraps the socket in a SocketHandler, keeps it in a synchronized list while the current call
 * handler serves it, and then soft-closes it and removes it from the list. stop clears the
 * accepting flag before closing the server socket, so the accept failure it causes is not
 * reported. addGuard puts a SocketGuard in front of whatever call handler is set.
 */
package prophecy.common.socket;

import cytaren.util.Errors;
import cytaren.util.Log;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** TODO concurrency (ensure that incoming calls receive
    a different SocketHandler but can still manipulate the same
    underlying objects - e.g. for cursor classes
*/
public class DialogServer implements HasURL {
    
    private int port;
    private ServerSocket serverSocket;
    private SocketCallable callHandler;
    private Thread acceptThread;
    private boolean accepting;
    private List<SocketHandler> socketHandlers = Collections.synchronizedList(
            new ArrayList<SocketHandler>());
    /**
     * Passed to setSoTimeout for each client socket; 0 means reads block with no time limit.
     */
    private int socketTimeout = 0; // 0 for none

    public DialogServer(int port, SocketCallable callHandler) {
        this.port = port;
        this.callHandler = callHandler;
    }
    
    /**
     * The port is read from the given socket so that getURL reports it, and start uses this socket
     * instead of opening a new one.
     */
    public DialogServer(ServerSocket serverSocket, SocketCallable callHandler) {
        this.serverSocket = serverSocket;
        this.port = serverSocket.getLocalPort();
        this.callHandler = callHandler;
    }

    public void start() throws IOException {
        if (serverSocket == null)
            try {
                serverSocket = new ServerSocket(port);
            } catch (BindException e) {
                // java.net.BindException: Address already in use: JVM_Bind
                if ("Address already in use: JVM_Bind".equals(e.getMessage()))
                    throw new IOException("Port " + port
                        + " occupied (server started already)?");
                throw e;
            }
        Log.info("DialogServer listening: " + getURL());
        acceptConcurrently();
    }
    
    @Override
    public ObjectURL getURL() {
        // The URL holds only the port, giving a head of the form socket[port], which SocketCall
        // parses back into a local connection.
        return new ObjectURL("obj:socket[" + port + "]");
    }

    private void acceptConcurrently() {
        accepting = true;
        acceptThread = new Thread("DialogServer accept") {
            @Override
            public void run() {
                try {
                    // The loop has no exit of its own: it ends only when accept or thread start
                    // throws, normally because stop closed serverSocket.
                    while (true) {
                        final Socket socket = serverSocket.accept();
                        // Each client gets its own thread, so a long call does not hold up
                        // accepting further connections.
                        handleConcurrently(socket);
                    }
                } catch (Throwable e) {
                    // After stop the flag is false, so the exception from the closed socket is
                    // dropped rather than recorded.
                    if (accepting)
                        Errors.add(e);
                }
            }
        };
        acceptThread.start();
    }

    private void handleConcurrently(final Socket socket) {
        new Thread("DialogServer client handler") {
            @Override
            public void run() {
                try {
                    handleClient(socket);
                } catch (IOException e) {
                    Errors.add(e);
                }
            }
        }.start();
    }
    
    private void handleClient(Socket socket) throws IOException {
        socket.setSoTimeout(socketTimeout);
        Log.info("Socket timeout set to " + socketTimeout);
        SocketHandler handler = new SocketHandler(socket);
        socketHandlers.add(handler);
        try { 
            // The callHandler field is read when the client arrives, so a handler set by
            // setCallHandler or addGuard applies to later connections, not to calls already
            // running.
            callHandler.takeCall(handler);
        } finally {
            // softClose leaves the connection open if the handler was marked keepOpen, but it is
            // still removed from the list, so closeAllConnections no longer reaches it.
            handler.softClose();
            socketHandlers.remove(handler);
        }
    }

    public SocketCallable getCallHandler() {
        return callHandler;
    }
    
    public void stop() throws IOException {
        accepting = false;
        serverSocket.close(); // will cause accept() to throw an exception
    }
    
    public void setCallHandler(SocketCallable callHandler) {
        this.callHandler = callHandler;
    }

    /** Warning: Replaces any former call handler */
    public void addGuard(SocketGuard guard) {
        // The guard receives the current handler as its follow-up. Guards added one after another
        // stack, and the guard added last checks a call first.
        guard.setFollowUp(getCallHandler());
        setCallHandler(guard);
    }

    public void closeAllConnections() {
        while (! socketHandlers.isEmpty()) {
            // Each handler is removed before it is closed, so it is taken only once. The loop ends
            // when the list is empty, also when a finished call emptied it meanwhile.
            SocketHandler socketHandler;
            synchronized (socketHandlers) {
                if (socketHandlers.isEmpty())
                    break;
                socketHandler = socketHandlers.remove(0);
            }
            socketHandler.close();
        }
    }
}
