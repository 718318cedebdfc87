package net.welvano.tb.tb15;

import cytaren.util.Errors;
import cytaren.util.Log;
import cytaren.util.MultiCoreUtil;
import cytaren.util.NonLogger;
import cytaren.util.Port;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.welvano.tb.remote.ServerConnection;

/** Server side of the 'streamSnippetUpdates' command: watches the texts of the snippets on the snippet server
 * and tells each change to the listeners as "#id version", the version being the time the change was seen (ms).
 * Polls from the first listener on while the brain server has open sessions; a listener that throws (its
 * connection closed) is dropped. */
public class SnippetUpdates {
    private static final int pollDelay = 2000;
    private final StandardBrainData data;
    private final List<Port<String>> listeners = new CopyOnWriteArrayList<Port<String>>();
    private final Map<String, String> texts = new HashMap<String, String>(); // snippet ID -> text last seen
    private boolean polling, seenAll;

    public SnippetUpdates(StandardBrainData data) {
        this.data = data;
    }

    public synchronized void addListener(Port<String> listener) {
        listeners.add(listener);
        if (polling) return;
        polling = true;
        new Thread("Snippet updates") {
            public void run() {
                Log.setLoggerForThread(new NonLogger()); // every page load logs
                while (goOn()) {
                    try {
                        poll();
                    } catch (Exception e) {
                        Errors.report(e);
                    }
                    MultiCoreUtil.sleep(pollDelay);
                }
            }
        }.start();
    }

    private synchronized boolean goOn() {
        if (data.brainServer.getOpenSessionsCount() != 0) return true;
        listeners.clear();
        texts.clear();
        return polling = seenAll = false;
    }

    private void poll() throws Exception {
        ServerConnection snippets = data.getServerConnection();
        for (String id : snippets.getAllSnippets().keySet()) {
            String text = snippets.loadJSONPage(new URL("http://" + snippets.getServerName()
                    + "/tb-int/get.php?id=" + id)).getString("text");
            String old = texts.put(id, text);
            if (old == null ? seenAll : !old.equals(text)) // new snippets count once all have been seen
                for (Port<String> listener : listeners)
                    try {
                        listener.receive("#" + id + " " + System.currentTimeMillis());
                    } catch (Throwable e) {
                        listeners.remove(listener);
                    }
        }
        seenAll = true;
    }
}
