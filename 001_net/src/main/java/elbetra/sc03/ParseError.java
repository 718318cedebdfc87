package elbetra.sc03;

/** Thrown when Parsing fails */
public class ParseError extends RuntimeException {

  /**
   * Unchecked, so parsers can throw it freely; SimpleParser catches it to try another variant.
   */
  public ParseError(String msg) {
    super(msg);
  }
}
