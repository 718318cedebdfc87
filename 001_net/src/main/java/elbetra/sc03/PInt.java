/*
 * Consumes one or more decimal digits; at end of text peekChar yields NOCHAR, which is not a
 * digit, so empty input fails.
 */
package elbetra.sc03;

public class PInt extends PWhiteSpace {
  
  public void parse() {
    char c= peekChar();
    expect(Character.isDigit(c), "digit expected");
    textIdx++;
    while (! endOfText()) {
      c= peekChar();
      if (Character.isDigit(c))
        textIdx++;
      else
        return;
    }
  }
}
