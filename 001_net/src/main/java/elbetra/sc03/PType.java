package elbetra.sc03;

/** Native Parser for 'type', i.e. word that starts with uppercase letter */
public class PType extends PWord {

  public void parse() {
    super.parse(); // parse word, i.e. Java-stye identifier
    // Native text starts where this parser starts, so parsedText() is exactly the word.
    expect(Character.isUpperCase(parsedText().charAt(0)), "Type must start with uppercase letter");
  }
}
