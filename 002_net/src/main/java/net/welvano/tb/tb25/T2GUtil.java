package net.welvano.tb.tb25;

import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb21.URLExecutor;

public class T2GUtil {

  public static T2GClient connect(boolean local) {
    URLExecutor exe = new URLExecutor("b:" + (local ? "local" : "central") + ":text2gui", "Text2GUI2");
    ShortRef sr = exe.doItAndGetObject();
    return new T2GClient(exe.getBrainClient(), sr);
  }

  public static T2GClient connectToCentral() { return connect(false); }
  public static T2GClient connectToLocal() { return connect(true); }
}
