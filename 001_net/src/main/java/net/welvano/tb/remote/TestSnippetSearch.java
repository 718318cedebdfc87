/*
 * Checks that quickSearch over a ServerConnection maps the query "reverse" to one of two accepted
 * snippet IDs, 42 or 43.
 */
package net.welvano.tb.remote;

import cytaren.util.XTestCase;

import java.io.IOException;

public class TestSnippetSearch extends XTestCase {

  public void testSearch() throws IOException {
    ServerConnection serverConnection = new ServerConnection();
    long snippetID = new SnippetSearch(serverConnection).quickSearch("reverse");
    assertTrue(snippetID == 42 || snippetID == 43);
  }

}
