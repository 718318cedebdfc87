/*
 * Holds shared cursor state for parsing: the text and an index into it. Provides lookahead,
 * consume and error helpers for SimpleParser.Parsing and the native parsers. The native parsers
 * read only this state and move textIdx forward.
 */
package elbetra.sc03;

/** Base class for Parsing and NativeParsing with similar functionalities */
public class ParsingBase {

  public String text;
  
  public int textIdx;


  /**
   * Returned by peekChar past the end, so character tests fail there instead of throwing.
   */
  public static final char NOCHAR= 0;


  /**
   * The guard avoids substring failing when textIdx has moved past the text length.
   */
  public String rest() {
    if (endOfText()) return "";
    return text.substring(textIdx);
  }


  public boolean endOfText() {
    return textIdx >= text.length();
  }


  /**
   * At the end this checks against "", so it is true only for an empty s.
   */
  public boolean nextIs(String s) {
    return rest().startsWith(s);
  }


  public char peekChar() {
    if (endOfText()) return NOCHAR;
    return text.charAt(textIdx);
  }


  public void expect(boolean condition, String error) {
    if (!condition) throw new ParseError(error+": "+rest());
  }


  /** Return parsed text from start to current index */
  public String parsedText() {
    // Native parsers get only the remaining text, starting at index 0, so for them this is exactly
    // what they consumed.
    return text.substring(0, textIdx);
  }


  /**
   * The index moves only on success, and a mismatch throws without moving the cursor.
   */
  public void consume(String s) {
    if (nextIs(s))
      textIdx+= s.length();
    else
      throw new ParseError("Expected: "+s);
  }
  
  
  protected void goToEnd() {
    textIdx= text.length();
  }
  
}
