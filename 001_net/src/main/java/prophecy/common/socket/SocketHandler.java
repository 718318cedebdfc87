/*
 * Wraps one socket connection as a text dialog made of lines. Every line read or written is put on
 * a packet bus and, if dumpAll is set, echoed to standard output with a "<" or ">" mark. The Tree
 * helpers build protocol lines headed "OK.", "Error." or "Request.". expectOK reads a reply, skips
 * any hello greeting and throws ServerException on a non-OK line. close runs the onClose trigger
 * once and then shuts the socket, while softClose does nothing when keepOpen is set.
 */
package prophecy.common.socket;

import cytaren.util.Bus;
import cytaren.util.Errors;
import cytaren.util.ObjectUtil;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SocketHandler {

    private static final boolean dumpAllDefault = true;
// TODO line buffer
    private InputStream inputStream;
    private BufferedReader bufferedReader;
    private OutputStream outputStream;
    private PrintWriter printWriter;
    private boolean lineSent;
    private boolean closed;
    /**
     * A per-thread default, read only in the constructor: setDumpAllForThisThread must run before
     * a handler is created to affect it, and without a value dumpAllDefault (true) applies.
     */
    private static ThreadLocal<Boolean> dumpAllStandardValue = new ThreadLocal<Boolean>();
    private boolean dumpAll;
    private ISocket socket;
    private boolean keepOpen;
    private int charactersSent;
    private Bus<Packet> packetBus = new Bus<Packet>();
    private IOException ioException;
    public Trigger onClose = new Trigger();

    public SocketHandler(final Socket socket) throws IOException {
        this(new RealSocket(socket));
    }

    private void init(InputStream inputStream, OutputStream outputStream) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        // Auto-flush is on, so each println reaches the socket right away.
        printWriter = new PrintWriter(outputStream, true);
    }

    public SocketHandler(ISocket socket) throws IOException {
        this.socket = socket;
        Boolean dumpAll = dumpAllStandardValue.get();
        this.dumpAll = dumpAll != null ? dumpAll : dumpAllDefault;
        init(socket.getInputStream(), socket.getOutputStream());
    }

    public String readLine() {
        try {
            String line = bufferedReader.readLine();
            if (line != null) {
                if (dumpAll)
                    System.out.println("< " + line);
                packetBus.receive(new Packet(InOut.in, line));
            }
            return line;
        } catch (IOException e) {
            // A read that fails after the socket was closed is treated like end of stream and
            // gives null. Any other failure is stored for getIOException and rethrown unchecked.
            if (socket.isClosed())
                return null;
            ioException = e;
            throw new RuntimeException(e);
        }
    }

    /** adds a newline after line */
    public void println(String s) {
        printWriter.println(s);
        // Counts the text plus one for the line break, so "OK" adds 3. TreeCLI compares this
        // counter before and after a command to see whether it replied.
        charactersSent += s.length() + 1;
        lineSent = true;
        packetBus.receive(new Packet(InOut.out, s));
        if (dumpAll)
            System.out.println("> " + s);
    }

    public void close() {
        // The flag makes repeated closes do nothing. onClose fires before the socket and streams
        // are closed.
        if (! closed) {
        closed = true;
        onClose.trigger();
        try {
            socket.close();
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            Errors.add(e);
        } }
    }

    public boolean lineSent() {
        return lineSent;
    }

    public String getInfo() {
        try {
            SocketAddress address = socket.getRemoteSocketAddress();
            return ObjectUtil.nice(address);
        } catch (Throwable exception) {
            Errors.add(exception);
            return "";
        }
    }

    public void softClose() throws IOException {
        if (! keepOpen)
            close();
    }

    public boolean isKeepOpen() {
        return keepOpen;
    }

    /** default: false */
    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public int getCharactersSent() {
        return charactersSent;
    }

    public InetSocketAddress getRemoteAddress() {
        return (InetSocketAddress) socket.getRemoteSocketAddress();
    }

    public Bus<Packet> getPacketBus() {
        return packetBus;
    }

    public void println(Tree tree) {
        println(tree.toString());
    }
        
    public void ok(Tree tree) {
        println(new Tree("OK.").add(tree));
    }

    public void error(Tree tree) {
        println(new Tree("Error.").add(tree));
    }

    public Tree expectOKOrHello() {
        String line = readLine();
        if (line == null)
            throw new ServerException("Connection closed before a reply");
        if (!line.startsWith("OK")) {
            throw new ServerException(line);
        }
        // Any line starting with "OK" is accepted. Either "OK." or "OK" is stripped and the rest
        // is parsed, so "OK. Bye" gives the tree Bye and a bare "OK" gives null.
        if (line.startsWith("OK."))
            line = line.substring(3);
        else
            line = line.substring(2);
        line = line.trim();
        return line.length() == 0 ? null : Tree.parse(line);
    }

    public Tree expectOK() {
        Tree tree;
        do
            tree = expectOKOrHello();
        while (tree != null && tree.getName().toLowerCase().equals("hello"));
        return tree;
    }

    public void request(Tree tree) {
        println(new Tree("Request.").add(tree));
    }

    public Tree readTree() {
        return Tree.parse(readLine());
    }

    public void ok() {
        println(new Tree("OK."));
    }

    public IOException getIOException() {
        return ioException;
    }

    public void error(String msg) {
        error(new Tree(msg));
    }

    public void ok(String msg) {
        ok(new Tree(msg));
    }

    /**
     * Sends the command, then blocks until the reply. A non-OK line throws ServerException.
     */
    public Tree cmd(Tree cmd) {
        println(cmd);
        return expectOK();
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public boolean isDumpAll() {
        return dumpAll;
    }

    public void setDumpAll(boolean dumpAll) {
        this.dumpAll = dumpAll;
    }

    public static void setDumpAllForThisThread(boolean value) {
        dumpAllStandardValue.set(value);
    }

}
