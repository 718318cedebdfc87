/*
 * Sends a ping command carrying this computer's ID to the local or the central brain through a b:
 * URL. The ping can also run on a background thread so that the caller is not held up.
 */
package net.welvano.tb.tb31;

import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb20.ComputerID;
import net.welvano.tb.tb21.URLExecutor;

public class PingHome {

  public static void main(String[] args) {
    ping(false);
  }

  public static void ping(boolean local) {
    String computerID = ComputerID.get();
    System.out.println("This computer's ID: " + computerID);
    String url = "b:"+(local ? "local" : "central")+"!" + new JSON("ping", computerID);
    System.out.println("Pinging: " + url);
    new URLExecutor(url, "PingHome").doIt_disconnect();
    System.out.println("Done");
  }
  
  public static void pingCentralInNewThread() {
    new Thread("Pinging central") {
      @Override
      public void run() {
        ping(false);
      }
    }.start();
  }
  
}
