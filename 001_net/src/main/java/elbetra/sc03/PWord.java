package elbetra.sc03;

/** NativeParser for parsing identifiers similar to Java identifiers */
class PWord extends NativeParser {

  public void parse() {
    char c= peekChar();
    // NOCHAR at end fails the start check, so empty input raises ParseError.
    expect(Character.isJavaIdentifierStart(c), "letter expected");

    textIdx++;
    while (! endOfText()) {
      c= peekChar();
      if (Character.isJavaIdentifierPart(c))
        textIdx++;
      else
        return;
    }
  }
}
