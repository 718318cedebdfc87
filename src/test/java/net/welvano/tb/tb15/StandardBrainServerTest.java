/*
 * Starts a StandardBrainServer, local or central, on a free port for each test and drives it
 * through a BrainClient. The StandIn rule serves snippets from a directory the tests can write to.
 * The tests cover the brain directory, which only the local brain gives out, conversation ids,
 * reporting a hole, streamed snippet updates and log lines, and a chat answered by snippets.
 */
package net.welvano.tb.tb15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import cytaren.util.Log;

import net.welvano.tb.tb16.JSON;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

import snippets.StandIn;

/** The brain server as its clients (FindBrain, GetConversationID, PleaseFixHole, SnippetUpdateStreamer,
 * a chat) use it, over loopback, with the snippet stand-in. */
public class StandardBrainServerTest {
    @Rule
    public StandIn snippets = new StandIn();
    private StandardBrainServer server;

    /**
     * true starts the local brain. false starts the central one, which answers local-only commands
     * with a FacadeHole.
     */
    private BrainClient start(boolean local) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new StandardBrainServer(port, local);
        server.start();
        return new FindBrain(port).connectMandatory(true);
    }

    @After
    public void stop() {
        server.getServer().stop();
    }

    @Test
    public void findBrainGetsTheBrainDirectory() throws Exception {
        BrainClient c = start(true);
        assertEquals("[#start]", c.getInitialObjects().toString());
        assertEquals("OK", c.sendCmd_block("#start", "PleaseLog").payload().type);
        assertEquals(StandardBrainData.getDirectory().getAbsolutePath(),
                c.sendCmd_block("#start", "your directory").ofType("LocalDirectory").desc);
    }

    @Test
    public void theCentralBrainRefusesLocalOnlyCommands() throws Exception {
        BrainClient c = start(false);
        assertEquals("FacadeHole", c.sendCmd_block("#start", "your directory").payload().type);
        assertEquals("OK", c.sendCmd_block("#start", new JSON("ping", "computer1")).payload().type);
    }

    @Test
    public void conversationIDAndHoleFixing() throws Exception {
        BrainClient c = start(true);
        assertTrue(c.sendCmd_block("#start", "conversation id").getString().startsWith("conversation"));
        // An unknown command yields a FacadeHole ref, which can itself receive commands. Asking it
        // to be fixed is answered with AlertSent.
        ShortRef hole = c.sendCmd_block("#start", "this command is not known").ofType("FacadeHole");
        assertEquals("AlertSent", c.sendCmd_block(hole, "please fix").payload().type);
    }

    @Test
    public void snippetUpdatesAreStreamed() throws Exception {
        SnippetUpdateStreamer streamer = new SnippetUpdateStreamer(start(true));
        long deadline = System.currentTimeMillis() + 20000;
        // Rewrites snippet #97 with a different body every half second until the streamer reports
        // a nonzero version for it. The test fails after 20 seconds.
        for (int i = 0; streamer.getSnippetVersion(97) == 0; i++) {
            assertTrue(System.currentTimeMillis() < deadline);
            Files.writeString(new File(snippets.dir, "97.txt").toPath(), "return 'hello " + i + "'");
            Thread.sleep(500);
            streamer.check();
        }
    }

    @Test
    public void loggedLinesAreStreamed() throws Exception {
        BrainClient c = start(true);
        String cmdID = c.sendCmd("#start", "streamLog");
        long deadline = System.currentTimeMillis() + 20000;
        Answers streamed = new Answers();
        // Each round logs the line again and adds whatever answers have arrived for the streamLog
        // command. The loop ends when a String answer matches exactly, and the test fails after 20
        // seconds.
        while (streamed.allOfType("String").stream().noneMatch(s -> s.desc.equals(". Ping from computer1"))) {
            assertTrue(System.currentTimeMillis() < deadline);
            Log.info(". Ping from computer1");
            Thread.sleep(200);
            streamed.addAll(c.takeAnswers(cmdID));
        }
        c.disconnect();
    }

    @Test
    public void theChatTreeAnswers() throws Exception {
        BrainClient c = start(true);
        ShortRef chat = c.sendCmd_block("#start", "let's chat").ofType("Chat");
        ShortRef line = c.sendCmd_block(chat, "you begin").ofType("Line");
        // Each reply is a Line, and its id is where the next line is sent.
        line = c.sendCmd_block(line.id, new JSON("line", "Hello!")).ofType("Line");
        assertEquals("Hello! What would you like to talk about?", line.desc);
        // "reverse one two" is answered with "one two" reversed character by character.
        assertEquals("owt eno", c.sendCmd_block(line.id, new JSON("line", "reverse one two")).ofType("Line").desc); // snippet #241
    }
}
