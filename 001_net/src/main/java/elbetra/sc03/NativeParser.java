package elbetra.sc03;

/** Parser written in plain Java wrapped into the parser world */
public abstract class NativeParser extends ParsingBase {

  
  /**
   * Advances textIdx over text, which starts at the caller's position, or throws ParseError.
   */
  public abstract void parse();
}
