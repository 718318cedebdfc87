/*
 * Thread-safe in-memory map from snippet ID to text, with each access synchronized on the
 * instance; entries are never evicted.
 */
package net.welvano.tb.remote;

import java.util.HashMap;
import java.util.Map;

public class SnippetCache {

  Map<Long, String> map = new HashMap<Long, String>();

  public synchronized String get(long snippetID) {
    return map.get(snippetID);
  }

  public synchronized void put(long snippetID, String snippet) {
    map.put(snippetID, snippet);
  }

  public synchronized boolean has(long snippetID) {
    return map.containsKey(snippetID);
  }
}
