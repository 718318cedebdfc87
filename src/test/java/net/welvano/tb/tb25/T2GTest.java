/*
 * Exercises the Text2GUI code store and its compile paths. T2GMiddleware turns code strings into
 * Swing components; T2GFloraImpl on an in-memory Database searches and ranks, lists the latest
 * searches and code, and sums feedback into scores. The same API is reached by T2GClient through a
 * JSONBrainServer hosting a T2GServerBrain. The code helper builds a BeanShell snippet whose label
 * text is the description, so submissions are told apart by description. The last test starts the
 * server before connecting and stops it in finally.
 */
package net.welvano.tb.tb25;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cytaren.util.Lizt;

import eye.eye03.MiddleComponent;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.JSONBrainServer;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.FindBrain;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb20.Database;
import net.welvano.tb.tb20.FloraUtil;

import org.junit.Test;

import prophecy.common.gui.Renderable;

public class T2GTest {
    /**
     * Submitted under the name ann, which the brain test reads back as the code's name; the
     * timestamp is the current time.
     */
    static T2GAPI.Code code(String desc) {
        T2GAPI.Code code = new T2GAPI.Code("", desc, "!beanshell return new JLabel(\"" + desc + "\");", "ann", "", false, System.currentTimeMillis());
        code.minVersion = ""; // as T2GServerBrain hands it on
        return code;
    }

    /** One component per compile path; code that doesn't compile throws. */
    @Test
    public void eachCompilePathMakesTheComponent() {
        // The !janino prefix picks Janino; a model size of 2 shows that the array reached the
        // list.
        assertEquals(2, ((JList) T2GMiddleware.makeComponentFromJavaX("!janino return new javax.swing.JList(cytaren.util.Lizt.of(\"a\", \"b\").toArray());").component).getModel().getSize());
        // Code without a prefix also compiles, imports included.
        assertEquals("java", ((AbstractButton) T2GMiddleware.makeComponentFromJavaX("import javax.swing.*; return new JButton(\"java\");").component).getText());
        assertEquals("!java", ((AbstractButton) T2GMiddleware.makeComponentFromJavaX("!java return new javax.swing.JButton(\"!java\");").component).getText());
        // The BeanShell script returns nothing: the component comes from its variable x and the
        // placement from its variable placement, and center makes handlePlacement yield a
        // MiddleComponent.
        Renderable r = T2GMiddleware.makeComponentFromJavaX("!beanshell import javax.swing.*; x = new JLabel(\"bsh\"); placement = \"center\";");
        assertEquals("bsh", ((JLabel) r.component).getText());
        assertTrue(T2GMiddleware.handlePlacement(r) instanceof MiddleComponent);
        // makeComponentFromJava returns the component itself, not a Renderable.
        assertEquals("direct", ((JLabel) T2GMiddleware.makeComponentFromJava("import javax.swing.*; return new JLabel(\"direct\");")).getText());
        // Each bad snippet must throw a RuntimeException: an unknown class, a syntax error, and an
        // x that is no component. fail raises an AssertionError, which the catch does not swallow.
        for (String bad : new String[] {"!janino return new JBotton();", "!beanshell x = new JLabel(;", "!java return new JBotton();", "!beanshell x = 1;"})
            try {
                T2GMiddleware.makeComponentFromJavaX(bad);
                fail(bad);
            } catch (RuntimeException expected) {
            }
    }

    /** Exact matches (desc or ID) before substring matches; latest searches newest first, each once. */
    @Test
    public void searchRanksExactMatchesFirstAndKeepsTheLatestSearches() throws Exception {
        T2GFloraImpl t2g = new T2GFloraImpl(new Database());
        // The query " red button" must rank "Red Button" first, so the exact comparison ignores
        // the leading space and case, while "a red button" only contains the query.
        String aRed = t2g.submitCode(code("a red button")), red = t2g.submitCode(code("Red Button"));
        String blue = t2g.submitCode(code("blue label"));
        List<T2GAPI.Code> found = t2g.search(" red button", false);
        assertEquals(Lizt.of(red, aRed), Lizt.of(found.get(0).codeID, found.get(1).codeID));
        // Search results come without their code; getCode supplies it.
        assertEquals(null, found.get(0).code);
        // Searching by a code ID finds that code.
        assertEquals(aRed, t2g.search(aRed, true).get(0).codeID);
        // The pauses separate the searches in time so that newest first has a single answer.
        Thread.sleep(2);
        t2g.search("label", true);
        Thread.sleep(2);
        t2g.search(" red button", true);
        // The two newest distinct queries, newest first; " red button", searched twice, is listed
        // once.
        assertEquals(Lizt.of(" red button", "label"), t2g.latestSearches(2));
        // latestCode(1) is the newest submission.
        assertEquals("blue label", t2g.latestCode(1).get(0).desc);
        t2g.flora.setPointer(blue, "disabled", FloraUtil.toString(true)); // as the table's "Disable"
        // A disabled code is left out of both search and latestCode, so the newest enabled code
        // becomes Red Button.
        assertTrue(t2g.search("blue", false).isEmpty());
        assertEquals("Red Button", t2g.latestCode(1).get(0).desc);
    }

    @Test
    public void feedbackAddsUpToTheScore() {
        T2GFloraImpl t2g = new T2GFloraImpl(new Database());
        String id = t2g.submitCode(code("a red button"));
        // 1 + 1 - 1 = 1: the score is the sum of all feedback values.
        for (int score : new int[] {1, 1, -1})
            t2g.submitFeedback(new T2GAPI.Feedback(id, score, "", "bob", "", 0));
        assertEquals(1, t2g.getCode(id).score);
    }

    /** T2GClient to T2GServerBrain over a brain connection, to T2GFloraImpl. */
    @Test
    public void clientReachesTheFloraImplementationThroughTheBrain() throws Exception {
        int port;
        // Port 0 yields a free port, released again before the server binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        final AbstractTextBrain brain = new AbstractTextBrain();
        final T2GFloraImpl flora = new T2GFloraImpl(new Database());
        // Every start request gets a thing from a new T2GServerBrain, and all of them share one
        // flora.
        brain.newStart((cmd, meta) -> brain.done(new T2GServerBrain(brain, flora).makeThing()));
        JSONBrainServer server = new JSONBrainServer(port, Files.createTempDirectory("logs").toString(), brain);
        server.start();
        try {
            BrainClient c = new FindBrain(port).connectMandatory(true);
            // Sending #start with talkTo text2gui returns the payload that T2GClient uses to reach
            // the store.
            T2GClient client = new T2GClient(c, c.sendCmd_block("#start", new JSON("talkTo", "text2gui")).payload());
            String id = client.submitCode(code("a red button"));
            client.submitFeedback(new T2GAPI.Feedback(id, 2, "nice", "bob", "", 0));
            T2GAPI.Code found = client.search("red", true).get(0);
            // The feedback's 2 is the whole score, as it is the only feedback given.
            assertEquals(Lizt.of(id, "a red button", 2, "ann"), Lizt.of(found.codeID, found.desc, found.score, found.name));
            assertEquals(found.code, client.getCode(id).code);
            assertEquals(Lizt.of("red"), client.latestSearches(5));
            assertEquals(id, client.latestCode(5).get(0).codeID);
            client.disconnect();
        } finally {
            server.stop();
        }
    }
}
