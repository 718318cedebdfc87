/*
 * Consumes one or more plain blanks (tabs and newlines are not accepted) and throws ParseError if
 * none is present.
 */
package elbetra.sc03;

/** NativeParser for "space" */
class PSpace extends NativeParser {

  public void parse() {
    if (! nextIs(" "))  throw new ParseError("space expected");
    do {
      textIdx++;
    } while (nextIs(" "));
  }
}
