/*
 * Builds T2GClient instances by running a URLExecutor against a brain address made from a
 * local-or-central flag and a database name, then pairing the executor's brain client with the
 * ShortRef it returns.
 */
package net.welvano.tb.tb25;

import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb21.URLExecutor;

public class T2GUtil {

  public static T2GClient connect(boolean local) {
    return connect(local, "text2gui");
  }

  /** The Text2GUI brain over the "text2gui_04" database */
  public static T2GClient connect_04(boolean local) {
    return connect(local, "text2gui_04");
  }

  private static T2GClient connect(boolean local, String name) {
    // For example, local true with name "text2gui" gives the address "b:local:text2gui"; false
    // gives "b:central:text2gui".
    URLExecutor exe = new URLExecutor("b:" + (local ? "local" : "central") + ":" + name, "Text2GUI2");
    ShortRef sr = exe.doItAndGetObject();
    return new T2GClient(exe.getBrainClient(), sr);
  }

  /**
   * Central means the non-local address on the default "text2gui" database.
   */
  public static T2GClient connectToCentral() { return connect(false); }
  public static T2GClient connectToLocal() { return connect(true); }
}
