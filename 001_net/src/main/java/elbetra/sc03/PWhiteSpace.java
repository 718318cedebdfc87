package elbetra.sc03;

/** NativeParser for "whitespace", i.e. " " or "\t", but also "\r" or "\n" */
class PWhiteSpace extends NativeParser {

  public void parse() {
    if (! nextIsWhiteSpace())  throw new ParseError("space expected");
    do {
      textIdx++;
    } while (nextIsWhiteSpace());
  }
  
  public boolean nextIsWhiteSpace() {
    // NOCHAR at end of text is not whitespace, so the loop stops there.
    return Character.isWhitespace(peekChar());
  }
}
