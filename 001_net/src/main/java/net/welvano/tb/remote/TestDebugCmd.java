/*
 * Tests DebugCmd.debugCmd against a new ServerConnection each time: one command gives a nil result
 * with no exception, and its JSON carries width and height variables of "100" and an empty
 * snippetsLoaded array, while the "!lua:x" command reports its failure through the exception field
 * instead of throwing.
 */
package net.welvano.tb.remote;

import cytaren.util.XTestCase;

import java.io.IOException;

import org.json.JSONObject;

public class TestDebugCmd extends XTestCase {

  public void testBasic() throws IOException {
    DebugOutput deb = DebugCmd.debugCmd("#48", null, new ServerConnection());
    assertNull(deb.exception);
    assertNotNull(deb.result);
    assertTrue(deb.result.isnil());
  }

  @SuppressWarnings("ConstantConditions")
  public void testJSON() throws IOException {
    DebugOutput deb = DebugCmd.debugCmd("#48", null, new ServerConnection());
    JSONObject json = deb.toJSON();
    JSONObject variables = json.getJSONObject("variables");
    assertEquals("100", variables.getString("width"));
    assertEquals("100", variables.getString("height"));
    // The unpack variable must be absent altogether; has checks only whether the key is present.
    assertFalse(variables.has("unpack"));
    assertEquals(0, json.getJSONArray("snippetsLoaded").length());
  }

  public void testParseError() throws IOException {
    DebugOutput deb = DebugCmd.debugCmd("!lua:x", null, new ServerConnection());
    assertNotNull(deb.exception);
  }

}
