package net.welvano.tb.tb22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

import org.junit.Test;

/** A mail sent to MySMTPServer on loopback lands in the local brain's "_uploads" and "_incomingMails". */
public class MySMTPServerTest {
  @Test
  public void aMailLandsInTheDatabases() throws Exception {
    LocalBrain.startInProcessIfNotThere();
    try (ServerSocket free = new ServerSocket(0)) {
      System.setProperty("smtp.port", "" + free.getLocalPort());
    }
    new MySMTPServer().start();
    String from = "jane" + System.nanoTime() + "@example.org";
    try (Socket socket = new Socket("127.0.0.1", Integer.getInteger("smtp.port"))) {
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      for (String line : new String[] {"HELO test", "MAIL FROM:<" + from + ">", "RCPT TO:<brain@example.org>", "DATA", "Subject: hi\r\n\r\nHello brain.\r\n.", "QUIT"}) {
        in.readLine();
        out.print(line + "\r\n");
        out.flush();
      }
      assertEquals('2', in.readLine().charAt(0)); // the mail was taken
    }
    BrainClient brain = LocalBrain.connect("MySMTPServerTest");
    DatabaseClient mails = new DatabaseClient(brain, brain.url(":databases:_incomingMails").payload());
    assertNotNull(FloraUtil.searchForTypeAndDesc(mails, "Mail", "A mail from " + from));
    DatabaseClient uploads = new DatabaseClient(brain, brain.url(":databases:_uploads").payload());
    assertNotNull(FloraUtil.searchForTypeAndPointer(uploads, "Mail", "from", from));
    brain.disconnect();
  }
}
