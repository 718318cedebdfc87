/*
 * Static helpers that build ParsedGrammar objects and parsers from grammar text, using a new
 * GrammarGrammar for each grammar.
 */
package elbetra.sc03;

import cytaren.util.Errors;

import java.io.IOException;

/** Convenience functions for handling Parser */
public class ParserUtil {
  
  /** Parse grammar from string */
  public static ParsedGrammar parseGrammar(String grammar) {
    try {
      return new GrammarGrammar().parseGrammar(grammar);
    } catch (IOException e) {
      // IOException from interpreting the text is rethrown unchecked through Errors.somewhere.
      throw Errors.somewhere(e);
    }
  }

  /**
   * Each string becomes one variant, and array order is the order in which Parsing tries them.
   */
  public static ParsedGrammar2 parseVariants(String...variants) {
    ParsedGrammar2 result= new ParsedGrammar2();
    for (String variant : variants) {
      result.add(parseGrammar(variant));
    }
    return result;
  }
  

  public static ParserWithStandardStuff parser(String grammar) {
    return new ParserWithStandardStuff(parseGrammar(grammar));
  }

}
