package net.welvano.tb.tb15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytaren.util.Lizt;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.CounterBrain;
import net.welvano.tb.tb14.JSONBrainServer;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

/** A JSONBrainServer and a BrainClient talking over loopback. */
public class BrainProtocolTest {
    private JSONBrainServer server;

    private BrainClient serve(AbstractTextBrain brain) throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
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
        assertEquals(1, c.sendCmd_block("#start", "value").getInt());
    }

    @Test
    public void commandIDsAreCountedInStepWithTheServer() throws Exception {
        BrainClient c = serve(new CounterBrain());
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
        assertEquals(0, c.sendCmd_block("#start", "value").getInt());
    }

    @Test
    public void streamingAnswersComeUntilDone() throws Exception {
        final AbstractTextBrain brain = new AbstractTextBrain();
        final List<CmdMeta> streams = new Lizt<CmdMeta>();
        brain.newStart(new CommandReceiver() {
            public List<Thing> command(JSONArray cmd, CmdMeta meta) {
                streams.add(meta);
                return brain.streaming();
            }
        });
        BrainClient c = serve(brain);
        String id = c.sendCmd("#start", "stream");
        Answers first = new Answers();
        while (first.isEmpty()) first = c.takeAnswers(id);
        assertEquals("Streaming", first.get(0).type);
        streams.get(0).answer(Lizt.of(brain.newInt(1)));
        streams.get(0).answer(brain.done(brain.newInt(2)));
        Answers rest = c.getAllAnswers_block(id);
        assertEquals("1", rest.get(0).desc);
        assertEquals("2", rest.allOfType("Int").get(1).desc);
        assertTrue(rest.isDone());
    }
}
