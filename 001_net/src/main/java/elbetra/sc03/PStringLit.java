/*
 * Consumes a double-quoted literal, including both quotes. A backslash skips the character after
 * it, so an escaped quote does not close the literal.
 */
package elbetra.sc03;

/** NativeParser for "stringlit" */
class PStringLit extends NativeParser {
  
  public void parse() {
    consume("\"");
    while (!nextIs("\"")) {
      // Reaching the end before a closing quote fails the match instead of looping forever.
      if (endOfText()) throw new ParseError("string literal not closed: "+parsedText());
      char c= peekChar();
      // The skip is clamped to the text length, so a trailing backslash still reaches the
      // end-of-text check.
      if (c=='\\')
        textIdx= Math.min(textIdx+2, text.length()); // skip escaped character
      else
        textIdx++;
    }
    consume("\"");
  }
}
