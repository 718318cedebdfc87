/*
 * Starts an in-process local brain, then a MySMTPServer on a free port, once for the class, and
 * drives a raw SMTP dialogue over a socket. One test checks that an accepted mail is recorded in
 * the _incomingMails and _uploads databases. The other deletes _incomingMails and puts a folder
 * where its file lives, so storing fails and the server must answer with a 4xx code. The smtp.port
 * system property carries the port from the setup to the send helper.
 */
package net.welvano.tb.tb22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.StandardBrainData;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** A mail sent to MySMTPServer on loopback lands in the local brain's "_uploads" and "_incomingMails". */
public class MySMTPServerTest {
  @BeforeClass
  public static void startServer() throws Exception {
    // The brain has to be up before the server starts, since the tests look for mails in its
    // databases.
    LocalBrain.startInProcessIfNotThere();
    // Opening and closing a socket on port 0 yields a port that is free at that moment; the server
    // is told to use it through smtp.port.
    try (ServerSocket free = new ServerSocket(0)) {
      System.setProperty("smtp.port", "" + free.getLocalPort());
    }
    new MySMTPServer().start();
  }

  /** Sends a mail; returns the server's answer to its end. */
  private static String send(String from) throws Exception {
    try (Socket socket = new Socket("127.0.0.1", Integer.getInteger("smtp.port"))) {
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      String answer = null;
      // Each command is sent only after one reply line is read: the greeting pairs with HELO, and
      // the reply read last answers the DATA body ending in a lone dot. The reply to QUIT is never
      // read.
      for (String line : new String[] {"HELO test", "MAIL FROM:<" + from + ">", "RCPT TO:<brain@example.org>", "DATA", "Subject: hi\r\n\r\nHello brain.\r\n.", "QUIT"}) {
        answer = in.readLine();
        out.print(line + "\r\n");
        out.flush();
      }
      return answer;
    }
  }

  @Test
  public void aMailLandsInTheDatabases() throws Exception {
    // nanoTime makes the sender unique, so the searches can't match mails left by earlier runs in
    // the same brain.
    String from = "jane" + System.nanoTime() + "@example.org";
    // A reply starting with 2 means the mail was accepted.
    assertEquals('2', send(from).charAt(0)); // the mail was taken
    BrainClient brain = LocalBrain.connect("MySMTPServerTest");
    DatabaseClient mails = new DatabaseClient(brain, brain.url(":databases:_incomingMails").payload());
    assertNotNull(FloraUtil.searchForTypeAndDesc(mails, "Mail", "A mail from " + from));
    DatabaseClient uploads = new DatabaseClient(brain, brain.url(":databases:_uploads").payload());
    assertNotNull(FloraUtil.searchForTypeAndPointer(uploads, "Mail", "from", from));
    brain.disconnect();
  }

  /** The sender is told to try again when the mail can't be stored. */
  @Test
  public void aMailThatIsNotStoredIsNotTaken() throws Exception {
    BrainClient brain = LocalBrain.connect("MySMTPServerTest");
    // Deleting the database and then putting a directory at its file's path makes the next store
    // fail.
    brain.url(":databases![\"delete database\",\"_incomingMails\"]");
    File folder = new File(StandardBrainData.getDirectory(), "databases/_incomingMails"); // in the database file's place
    assertTrue(folder.mkdirs());
    try {
      // Only the first digit is checked, so any 4xx reply passes.
      assertEquals('4', send("jane@example.org").charAt(0));
    } finally {
      // Removing the folder frees the database's path again.
      folder.delete();
      brain.disconnect();
    }
  }
}
