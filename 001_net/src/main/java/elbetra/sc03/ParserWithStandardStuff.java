/*
 * Adds the built-in productions nl and realnl and maps the native names (space, optspace, ws, ows,
 * word, type, stringlit, any, int) to hand-written parsers. Parsing asks for named productions
 * before native parsers, so a production added under one of these names hides the native one.
 */
package elbetra.sc03;

/** Standard Parsing Stuff, like '\r\n' and "any" */
public class ParserWithStandardStuff extends SimpleParser {
  
  
  /** These are predefined: */
  public ParserWithStandardStuff(ParsedGrammar parsedGrammar) {
    super(parsedGrammar);
    addProduction("nl", "optspace realnl optspace");
    // "\r\n" is listed first because variants are tried in order, and the first success is kept.
    addProduction("realnl", "\"\\r\\n\"", "\"\\n\"");
  }

  public ParserWithStandardStuff(String grammar) {
    this(ParserUtil.parseGrammar(grammar));
  }

  
  /**
   * A new instance is returned for every lookup, because native parsers hold per-call text and
   * position.
   */
  @Override public NativeParser lookupNative(String id) {
    if (id.equals("space"))       return new PSpace();
    if (id.equals("optspace"))    return new POptSpace();
    if (id.equals("ws"))          return new PWhiteSpace();
    if (id.equals("ows"))         return new POptWhiteSpace();
    if (id.equals("word"))        return new PWord();
    if (id.equals("type"))        return new PType();
    if (id.equals("stringlit"))   return new PStringLit();
    if (id.equals("any"))         return new PAny();
    if (id.equals("int"))         return new PInt();
    // Unknown names fall through to SimpleParser, which returns null, so Parsing raises "Could not
    // find referenced grammar".
    return super.lookupNative(id);
  }
  
}
