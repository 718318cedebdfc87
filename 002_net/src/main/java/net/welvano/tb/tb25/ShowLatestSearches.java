package net.welvano.tb.tb25;

import cytaren.util.StringUtil;

public class ShowLatestSearches {
  public static void main(String[] args) {
    T2GClient c = T2GUtil.connectToCentral();
    try {
      System.out.println("Latest searches:\n");
      System.out.println(StringUtil.join("\n", c.latestSearches(10)));
    } finally {
      c.disconnect();
    }
  }
}
