package cytaren.util;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * String helpers: lines, joining, trimming, hex, quoting and HTML.
 */
public class StringUtil {

  /**
   * Splits at "\n" or "\r\n". Empty lines inside are kept; a final line break does not add an
   * empty last line, so "" gives no lines.
   */
  public static List<String> toLines(String s) {
    List<String> lines = new ArrayList<String>();
    int start = 0;
    while (start < s.length()) {
      int nl = s.indexOf('\n', start);
      int end = nl < 0 ? s.length() : nl;
      lines.add(s.substring(start, end > start && s.charAt(end - 1) == '\r' ? end - 1 : end));
      start = end + 1;
    }
    return lines;
  }

  /**
   * Each line followed by "\n"; the reverse of toLines.
   */
  public static String fromLines(List<String> lines) {
    StringBuilder buf = new StringBuilder();
    for (String line : lines)
      buf.append(line).append('\n');
    return buf.toString();
  }

  /**
   * The items' string forms with glue between them.
   */
  public static String join(String glue, Iterable<?> items) {
    StringBuilder buf = new StringBuilder();
    for (Iterator<?> i = items.iterator(); i.hasNext();) {
      buf.append(i.next());
      if (i.hasNext())
        buf.append(glue);
    }
    return buf.toString();
  }

  /**
   * Puts prefix before each line of text; lines are joined with "\n", without a final one.
   */
  public static String addPrefixToLines(String prefix, String text) {
    List<String> lines = toLines(text);
    for (int i = 0; i < lines.size(); i++)
      lines.set(i, prefix + lines.get(i));
    return join("\n", lines);
  }

  public static String ltrim(String s) {
    int i = 0;
    while (i < s.length() && Character.isWhitespace(s.charAt(i)))
      i++;
    return s.substring(i);
  }

  public static String rtrim(String s) {
    int i = s.length();
    while (i > 0 && Character.isWhitespace(s.charAt(i - 1)))
      i--;
    return s.substring(0, i);
  }

  public static String unnull(String s) {
    return s == null ? "" : s;
  }

  /**
   * Replaces every occurrence of what in s.
   */
  public static String replace(String what, String with, String s) {
    return s.replace(what, with);
  }

  public static String repeat(int n, char c) {
    StringBuilder buf = new StringBuilder(n);
    for (int i = 0; i < n; i++)
      buf.append(c);
    return buf.toString();
  }

  /**
   * Count and noun: n(1, "file") is "1 file", n(3, "file") is "3 files".
   */
  public static String n(long count, String singular) {
    return count + " " + (count == 1 ? singular : singular + "s");
  }

  /**
   * With the given number of decimals and a dot, whatever the default locale: formatDouble(1.5, 1)
   * is "1.5".
   */
  public static String formatDouble(double d, int decimals) {
    return String.format(Locale.US, "%." + decimals + "f", d);
  }

  /**
   * An optional minus followed by one or more digits, nothing else (no spaces).
   */
  public static boolean isInteger(String s) {
    return s.matches("-?[0-9]+");
  }

  public static String urlEncode(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  public static String addFileSeparator(String path) {
    return path.endsWith(File.separator) ? path : path + File.separator;
  }

  /**
   * Escapes the characters that HTML gives meaning: &amp; &lt; &gt; and &quot;.
   */
  public static String escapeHtml(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * For showing (already escaped) plain text as HTML: line breaks become &lt;br&gt;, and the
   * indentation of each line becomes non-breaking spaces (a tab counts as four).
   */
  public static String nlToBrWithIndent(String s) {
    List<String> lines = toLines(s);
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      StringBuilder buf = new StringBuilder();
      int j = 0;
      for (; j < line.length() && (line.charAt(j) == ' ' || line.charAt(j) == '\t'); j++)
        buf.append(line.charAt(j) == '\t' ? "&nbsp;&nbsp;&nbsp;&nbsp;" : "&nbsp;");
      lines.set(i, buf + line.substring(j));
    }
    return join("<br>", lines);
  }

  /**
   * Turns a string literal as the parser's stringlit reads it back into its contents: drops the
   * surrounding double quotes; a backslash takes the next character literally, except that \n
   * and \t stand for line break and tab.
   */
  public static String unquote(String s) {
    StringBuilder buf = new StringBuilder();
    for (int i = 1; i < s.length() - 1; i++) {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length() - 1) {
        c = s.charAt(++i);
        c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
      }
      buf.append(c);
    }
    return buf.toString();
  }

  public static String bytesToHex(byte[] bytes) {
    return bytesToHex(bytes, 0, bytes.length);
  }

  /**
   * Two lowercase hex digits per byte, for the length bytes from offset.
   */
  public static String bytesToHex(byte[] bytes, int offset, int length) {
    StringBuilder buf = new StringBuilder(length * 2);
    for (int i = offset; i < offset + length; i++)
      buf.append(Character.forDigit((bytes[i] >> 4) & 15, 16)).append(Character.forDigit(bytes[i] & 15, 16));
    return buf.toString();
  }

  /**
   * The reverse of bytesToHex; either case of digits is read. Throws on an odd length or a
   * non-hex character.
   */
  public static byte[] hexToBytes(String hex) {
    if (hex.length() % 2 != 0)
      throw new IllegalArgumentException("Odd length of hex string: " + hex.length());
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
    return bytes;
  }
}
