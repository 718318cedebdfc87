package net.welvano.tb.tb15;

import cytaren.util.Lizt;
import cytaren.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb21.URLExecutor;

import org.json.JSONArray;

import prophecy.common.socket.SocketHandler;

/** Client side of a brain server (JSONBrainServer): sends commands to things and collects the answers.
 *
 * The server numbers the "cmd" lines of a connection "#cmd1", "#cmd2", ... and this client counts in step,
 * so sendCmd knows a command's ID without waiting. A reader thread files incoming answers under their
 * command ID; a command's answers are complete when a Done thing has come (a streaming command never
 * gets one). An ["error", line, message] from the server is filed as an Error plus Done under the
 * command that sent that line. */
public class BrainClient implements IBrainClient {
    private final SocketHandler socket;
    private long cmdCounter;
    private List<String> initialObjects;
    private final Map<String, Answers> answers = new HashMap<String, Answers>(); // arrived, not yet taken
    private final Map<String, String> openCmds = new LinkedHashMap<String, String>(); // cmd ID -> line sent, until done
    private boolean closed;
    private AbstractTextBrain userBrain;

    public BrainClient(SocketHandler socket) {
        this.socket = socket;
        Thread reader = new Thread("BrainClient reader") {
            public void run() {
                readLines();
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private void readLines() {
        try {
            String line;
            while ((line = socket.readLine()) != null)
                received(new JSONArray(line));
        } catch (RuntimeException e) {
            if (!socket.isClosed()) e.printStackTrace();
        } finally {
            synchronized (this) {
                closed = true;
                notifyAll();
            }
        }
    }

    private synchronized void received(JSONArray msg) {
        String tag = msg.getString(0);
        if (tag.equals("initial")) {
            initialObjects = new ArrayList<String>();
            for (Object id : msg.getJSONArray(1)) initialObjects.add((String) id);
        } else if (tag.equals("answers")) {
            List<ShortRef> refs = new ArrayList<ShortRef>();
            for (Object o : msg.getJSONArray(2)) {
                JSONArray thing = (JSONArray) o;
                refs.add(new ShortRef(thing.getString(0), thing.optString(1), thing.optString(2)));
            }
            file(msg.getString(1), refs);
        } else if (tag.equals("error") && openCmd(msg.getString(1)) != null) {
            file(openCmd(msg.getString(1)), Lizt.of(new ShortRef("#error", "Error", msg.getString(2)),
                    new ShortRef("#done", "Done", "done")));
        } else
            Log.surprise("Brain says: " + msg);
        notifyAll();
    }

    /** The earliest open command that sent this line. */
    private String openCmd(String line) {
        for (Map.Entry<String, String> e : openCmds.entrySet())
            if (e.getValue().equals(line)) return e.getKey();
        return null;
    }

    private void file(String cmdID, List<ShortRef> refs) {
        Answers a = answers.get(cmdID);
        if (a == null) answers.put(cmdID, a = new Answers());
        a.addAll(refs);
        if (a.isDone()) openCmds.remove(cmdID);
    }

    private void waitForLine() {
        if (closed) throw new RuntimeException("Connection to brain closed");
        try {
            wait();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The IDs the server greeted this connection with. */
    public synchronized List<String> getInitialObjects() {
        while (initialObjects == null) waitForLine();
        return initialObjects;
    }

    /** Sends a command to a thing and returns the command's ID at once. */
    public String sendCmd(String thingID, String cmd) {
        return send(thingID, cmd);
    }

    public String sendCmd(String thingID, JSONArray cmd) {
        return send(thingID, cmd);
    }

    private String send(String thingID, Object cmd) {
        String line = new JSON("cmd", thingID, cmd).toString();
        synchronized (socket) { // IDs must go out in the order they are counted
            String cmdID = "#cmd" + ++cmdCounter;
            synchronized (this) {
                openCmds.put(cmdID, line);
            }
            socket.println(line);
            return cmdID;
        }
    }

    /** Waits until the command's answers are done, then takes them. */
    public synchronized Answers getAllAnswers_block(String cmdID) {
        while (answers.get(cmdID) == null || !answers.get(cmdID).isDone()) waitForLine();
        return answers.remove(cmdID);
    }

    /** Takes the answers that have come for the command so far (for streaming commands), without waiting. */
    public synchronized Answers takeAnswers(String cmdID) {
        Answers a = answers.remove(cmdID);
        return a != null ? a : new Answers();
    }

    public Answers sendCmd_block(String thingID, String cmd) {
        return getAllAnswers_block(sendCmd(thingID, cmd));
    }

    public Answers sendCmd_block(String thingID, JSONArray cmd) {
        return getAllAnswers_block(sendCmd(thingID, cmd));
    }

    public Answers sendCmd_block(ShortRef thing, String cmd) {
        return sendCmd_block(thing.id, cmd);
    }

    /** Tells the brain who is talking (a program's name). */
    public void iAm(String name) {
        sendCmd_block("#start", new JSON("i am", name));
    }

    /** Ends the conversation and closes the connection. */
    public void disconnect() {
        synchronized (socket) {
            socket.println(new JSON("exit").toString());
        }
        socket.close();
    }

    /** Whether all traffic is printed. */
    public void setDumpAll(boolean dumpAll) {
        socket.setDumpAll(dumpAll);
    }

    /** A brain of this client's own, to make things in (e.g. for uploadThing). */
    public synchronized AbstractTextBrain getUserBrain() {
        if (userBrain == null) userBrain = new AbstractTextBrain();
        return userBrain;
    }

    /** Stores a copy of the thing (type, desc, pointers) in the brain's uploads database. */
    public Answers uploadThing(Thing thing) {
        JSONArray pointers = new JSONArray();
        for (Map.Entry<String, String> p : thing.getPointers().entrySet())
            pointers.put(new JSON(p.getKey(), p.getValue()));
        return sendCmd_block("#start", new JSON("uploadThing", new JSON(thing.id, thing.type, thing.desc, pointers)));
    }

    /** Follows a URL relative to this connection (see URLExecutor), e.g. ":databases:poems", from #start. */
    public Answers url(String relativeURL) {
        return new URLExecutor(this, relativeURL).loop();
    }
}
