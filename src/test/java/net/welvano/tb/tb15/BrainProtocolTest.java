/*
 * Serves a brain through a JSONBrainServer on a free loopback port and talks to it with a
 * BrainClient from FindBrain. The tests cover blocking and queued commands, command ids, error
 * answers, and a Facade with no brain behind it. serve sets the server field, and the @After
 * method stops that server after each test.
 */
package net.welvano.tb.tb15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytaren.util.Lizt;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CounterBrain;
import net.welvano.tb.tb14.JSONBrainServer;

import org.junit.After;
import org.junit.Test;

/** A JSONBrainServer and a BrainClient talking over loopback. */
public class BrainProtocolTest {
    private JSONBrainServer server;

    private BrainClient serve(AbstractTextBrain brain) throws IOException {
        // A probe socket on port 0 finds a free port. The probe is closed at once so the server
        // can bind that port.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Each server logs into a new temporary directory.
        server = new JSONBrainServer(port, Files.createTempDirectory("logs").toString(), brain);
        server.start();
        return new FindBrain(port).connectMandatory(true);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void counterCountsUpAndDown() throws Exception {
        BrainClient c = serve(new CounterBrain());
        assertEquals(Lizt.of("#start"), c.getInitialObjects());
        for (String cmd : new String[] {"up", "up", "down"})
            assertEquals("OK", c.sendCmd_block("#start", cmd).payload().type);
        // Two ups and one down leave the counter at 1.
        assertEquals(1, c.sendCmd_block("#start", "value").getInt());
    }

    @Test
    public void commandIDsAreCountedInStepWithTheServer() throws Exception {
        BrainClient c = serve(new CounterBrain());
        // Both commands are sent without waiting. The second one's id must be #cmd2, counted as
        // the server counts, and answers can still be collected afterwards in any order.
        String up = c.sendCmd("#start", "up"), value = c.sendCmd("#start", "value");
        assertEquals("#cmd2", value);
        assertEquals(1, c.getAllAnswers_block(value).getInt());
        assertEquals("OK", c.getAllAnswers_block(up).payload().type);
    }

    @Test
    public void wrongCommandsGetErrorAnswersAndTheConnectionGoesOn() throws Exception {
        BrainClient c = serve(new CounterBrain());
        assertTrue(c.sendCmd_block("#start", "sideways").isError()); // nobody handles it: a FacadeHole
        assertTrue(c.sendCmd_block("#nothing", "up").isError()); // no such thing
        assertTrue(c.sendCmd_block((String) null, "up").isError()); // a bad line: the server's ["error", ...]
        // None of the three failed commands changed the counter, and this answer shows the same
        // connection still works.
        assertEquals(0, c.sendCmd_block("#start", "value").getInt());
    }

    @Test
    public void facadeWithoutBackBrainAnswersWithAHole() throws Exception {
        BrainClient c = serve(new Facade());
        assertEquals("FacadeHole", c.sendCmd_block("#start", "up").payload().type);
    }
}
