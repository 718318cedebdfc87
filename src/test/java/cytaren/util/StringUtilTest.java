/*
 * Checks StringUtil's hex encoding over all 256 byte values, as well as its line splitting,
 * joining, prefixing and unquoting of string literals.
 */
package cytaren.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringUtilTest {
  @Test
  public void hexCarriesEveryByteValueThroughTheProtocol() {
    byte[] bytes = new byte[256];
    for (int i = 0; i < 256; i++)
      bytes[i] = (byte) i;
    String hex = StringUtil.bytesToHex(bytes);
    // 256 bytes give 512 digits, two per byte. The pieces checked are byte 0, bytes 127 and 128 at
    // digits 254–257, and byte 255 at the end.
    assertEquals("007f80ff", hex.substring(0, 2) + hex.substring(254, 258) + hex.substring(510));
    assertArrayEquals(bytes, StringUtil.hexToBytes(hex));
    assertEquals("80", StringUtil.bytesToHex(bytes, 128, 1));
  }

  @Test
  public void linesSplitOnBothBreaksKeepEmptyLinesAndRoundTrip() {
    // The trailing newline adds no empty last line, while the blank line in the middle stays;
    // fromLines ends every line with a newline.
    assertEquals(Arrays.asList("a", "", "b"), StringUtil.toLines("a\r\n\nb\n"));
    assertEquals("a\n\nb\n", StringUtil.fromLines(StringUtil.toLines("a\r\n\nb")));
    assertEquals(". a\n. b", StringUtil.addPrefixToLines(". ", "a\nb\n"));
  }

  @Test
  public void unquoteUndoesStringLiteralEscapes() {
    assertEquals("say \"hi\"\\\n", StringUtil.unquote("\"say \\\"hi\\\"\\\\\\n\""));
  }
}
