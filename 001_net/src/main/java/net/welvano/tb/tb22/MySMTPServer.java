/*
 * Runs an SMTP server that accepts mail from every sender but one fixed address, and stores each
 * delivered message twice: once as an uploaded "Mail" thing and once as an entry in the
 * "_incomingMails" database. The anonymous listener's deliver method reads the whole body, decodes
 * it as UTF-8 and cuts it down to maxMailSize characters. It then calls the two upload methods in
 * order. Each upload method opens its own LocalBrain connection and always disconnects in a
 * finally block. main builds the server and calls start, which begins listening on the port chosen
 * in the constructor.
 */
package net.welvano.tb.tb22;

import cytaren.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb15.StandardBrainData;
import net.welvano.tb.tb20.DatabaseClient;

import org.subethamail.smtp.RejectException;
import org.subethamail.smtp.TooMuchDataException;
import org.subethamail.smtp.helper.SimpleMessageListener;
import org.subethamail.smtp.helper.SimpleMessageListenerAdapter;
import org.subethamail.smtp.server.SMTPServer;

public class MySMTPServer {
  private final SMTPServer smtpServer;
  
  /**
   * Limit counted in characters of the decoded body, not in bytes.
   */
  private int maxMailSize = 128000;
  
  public static void main(String[] args) {
    new MySMTPServer().start();
  }
  
  public MySMTPServer() {
    SimpleMessageListener myListener = new SimpleMessageListener() {
      public boolean accept(String from, String recipient) {
        // TODO: Maybe perform some sort of validation here.
        
        boolean accept = !from.equals("test@live.com");
        // The return value decides whether the server takes this recipient.
        System.out.println("accept " + (accept ? "yes" : "no") + " " + from + " => " + recipient);
        return accept;
      }
      
      public void deliver(String from, String recipient, InputStream data) throws TooMuchDataException, IOException {
        try {
          System.out.println("deliver " + from + " => " + recipient);
          
          // The whole body is read into memory before any size check, so the limit below caps only
          // what is printed and stored.
          byte[] bytes = StreamUtil.readFullyBinary(data);
          String s;
          // If decoding throws, a placeholder text is stored instead of the body, and the mail is
          // still accepted.
          try {s = new String(bytes, "UTF-8");} catch (Throwable e) {
            s = "<could not convert to string>";
          }
          // The check is >=, so a body of exactly 128000 characters keeps every character and
          // still gets the marker. A 130000-character body keeps its first 128000 characters,
          // followed by "\n<truncated>".
          if (s.length() >= maxMailSize) {
            System.out.println("Warning: Mail truncated (original size: " + s.length() + ")");
            s = s.substring(0, maxMailSize) +
            "\n<" + "truncated>";
          }

          System.out.println("== CONTENT ==");
          System.out.println(s);
          System.out.println("== END CONTENT ==");
          
          // A failure in this first upload is only printed, and the database upload still runs.
          try {uploadThrough_uploadThing(from, recipient, s);}
          catch (Throwable e) {e.printStackTrace();}

          // Errors here are not caught locally. They reach the outer catch, which answers 451. A
          // retried delivery therefore runs both uploads again.
          uploadToIncomingMailsDB(from, recipient, s);
        } catch (Throwable e) {
          e.printStackTrace();
          throw new RejectException(451, "Requested action aborted: local error in processing"); // the sender tries again later
        }
      }
    };
    
    // The adapter feeds the server's per-recipient calls to accept and deliver.
    smtpServer = new SMTPServer(new SimpleMessageListenerAdapter(myListener));
    // Integer.getInteger returns 25 when the property is absent or not a valid integer.
    smtpServer.setPort(Integer.getInteger("smtp.port", 25)); // -Dsmtp.port=... where 25 is taken
  }
  
  private void uploadThrough_uploadThing(String from, String recipient, String content) {
    // Connects under the client name "MySMTPServer" and disconnects in the finally block, even
    // when building or uploading the thing fails.
    BrainClient brain = LocalBrain.connect("MySMTPServer");
    try {
      AbstractTextBrain ub = brain.getUserBrain();
      
      Thing mail = ub.newThing("Mail", "A mail received by SMTP");
      mail.getPointers().put("from", from);
      mail.getPointers().put("to", recipient);
      mail.getPointers().put("content", content);
      // The receive time is stored as epoch milliseconds in decimal text.
      mail.getPointers().put("received", "" + System.currentTimeMillis());
      
      brain.uploadThing(mail);
    } finally {
      brain.disconnect();
    }
  }
  
  private void uploadToIncomingMailsDB(String from, String recipient, String content) {
    BrainClient brain = LocalBrain.connect("MySMTPServer");
    try {
      // The database is looked up by a URL built from the standard databases name plus
      // ":_incomingMails". A null payload means the URL did not resolve, and the resulting
      // exception leads deliver to answer 451.
      ShortRef incomingMails = brain.url(":" + StandardBrainData.getDatabasesName() + ":_incomingMails").payload();
      if (incomingMails == null) throw new RuntimeException("_incomingMails DB not found");
      
      DatabaseClient db = new DatabaseClient(brain, incomingMails);
      // The ID is requested first, and the element is added under it. Each pointer is then written
      // with a separate call, so a failure partway leaves an element with only some of its
      // pointers.
      String id = db.newID();
      db.add(id, "Mail", "A mail from " + from);
      
      db.setPointer(id, "from", from);
      db.setPointer(id, "to", recipient);
      db.setPointer(id, "content", content);
      db.setPointer(id, "received", "" + System.currentTimeMillis());
    } finally {
      brain.disconnect();
    }
  }

  public void start() {
    smtpServer.start();
  }
  
}
