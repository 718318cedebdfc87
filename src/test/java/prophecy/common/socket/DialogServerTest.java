/*
 * Starts a DialogServer on a free port and talks to it through a Contacter. In the first test,
 * calls are handled by a TreeCLI with the standard commands plus an Echo command; it checks the
 * help listing, dispatch of an upper-case command name, and the ??? answer to an unknown command.
 * In the second, the handler reads one line and returns without replying, and the client's cmd
 * must raise ServerException. Both tests stop the server in finally.
 */
package prophecy.common.socket;

import static org.junit.Assert.assertEquals;

import cytaren.util.Tree;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DialogServerTest {

    /** Named "Echo" after its class; answers its first argument. */
    public static class CmdEcho extends Cmd {
        public void run(Tree input, SocketHandler handler) {
            // Sends the first argument back as one line.
            handler.println(input.getString(0));
        }
    }

    @Test
    public void treeCLIDispatchesCommandsAndAnswersUnknownOnes() throws Exception {
        DialogServer server = new DialogServer(new ServerSocket(0), new SocketCallable() {
            public void takeCall(SocketHandler handler) {
                TreeCLI cli = TreeCLI.withStandardCmds();
                cli.addCmd(new CmdEcho());
                cli.loop(handler);
            }
        });
        server.start();
        try {
            SocketHandler client = new Contacter(server.getURL()).call();
            client.println("?");
            List<String> names = new ArrayList<String>();
            // "?" answers with a tree whose commands child lists each command by name, in exactly
            // this order.
            for (Tree t : client.readTree().get("commands").namelessChildren())
                names.add(t.getName());
            assertEquals(Arrays.asList("?", "Bye", "Echo", "Help"), names);
            // ECHO in capitals still reaches the Echo command.
            client.println("ECHO hi");
            assertEquals("hi", client.readLine());
            client.println("frobnicate");
            Tree answer = client.readTree();
            // An unknown command comes back as a ??? tree holding the command text.
            assertEquals("???", answer.getName());
            assertEquals("frobnicate", answer.getString(0));
            client.close();
        } finally {
            server.stop();
        }
    }

    @Test(expected = ServerException.class)
    public void aPeerClosingBeforeItsReplyIsAServerError() throws Exception {
        DialogServer server = new DialogServer(new ServerSocket(0), new SocketCallable() {
            public void takeCall(SocketHandler handler) {
                // Reads the request and returns without answering; the test expects cmd to end in
                // a ServerException.
                handler.readLine();
            }
        });
        server.start();
        try {
            new Contacter(server.getURL()).call().cmd(new Tree("Hello"));
        } finally {
            server.stop();
        }
    }
}
