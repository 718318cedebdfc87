package elbetra.sc03;

/** Lookup function for production IDs */
public interface ParserEnv {

  /**
   * Both lookups return null for unknown ids. SimpleParser tries lookupRef first.
   */
  public NativeParser lookupNative(String id);
  
  public ParsedGrammar2 lookupRef(String id);
}
