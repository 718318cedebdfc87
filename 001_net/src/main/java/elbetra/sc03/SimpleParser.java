/*
 * Matches text against a ParsedGrammar plus named productions stored in this object, which also
 * serves as the ParserEnv. Each match creates a Parsing that walks the grammar parts in order.
 * Literals are compared directly. A reference first goes to a named production, trying its
 * variants in order, and falls back to a native parser. Every failure is a ParseError.
 */
package elbetra.sc03;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.util.HashMap;
import java.util.Map;

/** Simple Parser */
public class SimpleParser implements ParserEnv {
  
  
  /**
   * The top-level grammar applied by the matchFull methods.
   */
  private ParsedGrammar grammar;

  /**
   * Named productions, each holding an ordered list of variants; adding the same id again replaces
   * the earlier entry.
   */
  public Map<String, ParsedGrammar2> productions= new HashMap<String, ParsedGrammar2>();


  public SimpleParser(ParsedGrammar grammar) {
    this.grammar= grammar;
  }


  /** Return true if text parses, including end-of-text (text matches fully) */ 
  public boolean matchesFull(String text) {
    // A ParseError gives false, and success also requires the whole text to be consumed.
    return new Parsing(this,grammar,"",text).matchesFull();
  }
  
  /** Match, including end-of-text */
  public ParserMatch matchFull(String text) {
    return new Parsing(this,grammar,"",text).matchFull();
  }
  
  /**
   * Any RuntimeException, not only ParseError, is reported through Errors.silentException and
   * yields null.
   */
  public ParserMatch matchFullSilent(String text) {
    try {
      return matchFull(text);
    } catch (RuntimeException e) {
      Errors.silentException(e);
      return null;
    }
  }


  /**
   * Holds one single-use pass over one grammar. gIdx only moves forward, so calling parse twice on
   * one instance does nothing the second time.
   */
  static class Parsing extends ParsingBase {
    
    
    ParserEnv env;
    ParsedGrammar grammar;
    /**
     * Index of the next grammar part to apply.
     */
    int gIdx;    
    ParserMatch match;
    
    
    Parsing(ParserEnv env, ParsedGrammar grammar, String matchedProduction, String text) {
      this.env= env;
      this.grammar= grammar;
      this.text= text;
      this.match= new ParserMatch(matchedProduction);
    }


    boolean matchesFull() {
      try {
        parse();
        return endOfText();
      } catch (ParseError e) {
        return false;
      }
    }


    ParserMatch match() {
      parse();
      return match;
    }


    ParserMatch matchFull() {
      parse();
      // Throws ParseError when text remains after the last grammar part.
      expect(endOfText(), "end of text expected");
      return match;
    }
    

    void parse() {
      // The start is recorded so the match can keep only the text this grammar consumed, not the
      // whole input.
      int startTextIdx= textIdx;
      while (!endOfGrammar()) {
        GrammarPart part= next();
        part._switch(new GrammarPart.SwitchBlock() {
          @Override public void _case(GrammarPart.Literal x) {
            parseLiteral(x.text);
          }
          @Override public void _case(GrammarPart.Ref x) {
            // Named productions are checked first, so a native parser is used only when no
            // production has this id.
            ParsedGrammar2 grammar= env.lookupRef(x.id);
            if (grammar!=null) {

              // try parsing all variations
              boolean matched= false;
              // This is ordered choice: once a variant succeeds, a later failure does not go back
              // and try the other variants.
              for (ParsedGrammar variant : grammar.variants) {
                try {
                  // create new parsing for referenced grammar...
                  Parsing sub= new Parsing(env, variant, x.id, text);
                  // ...including current parsing state...
                  sub.textIdx= textIdx;
                  // ...and parse
                  sub.parse();
                  // transfer results to current parsing
                  textIdx= sub.textIdx;
                  // The sub-match is stored under the reference's label, so getLabeledString can
                  // find it.
                  match.add(sub.match, x.label);
                  matched= true;
                  break;
                } catch (ParseError e) {
                  // variant didn't match. Try next variant
                }
              }
              if (!matched)
                throw new ParseError("No variant of "+x.id+" matches: "+text);

            } else {

              // try NativeParser
              NativeParser parser= env.lookupNative(x.id);
              if (parser!=null) {
                // The native parser sees only the remaining text, so its index is relative. For
                // "bla hello" at index 3, optspace gets " hello", stops at 1, and the index here
                // becomes 4.
                parser.text= rest();
                parser.parse();
                textIdx+= parser.textIdx;
                // The native parser's consumed text is stored as a plain string, not as a nested
                // match.
                match.add(parser.parsedText(), x.label);
              } else {
                throw new ParseError("Could not find referenced grammar: "+x.id);
              }

            }
          }
        });
      }
      // Runs only when every part succeeded, because any failure has already thrown.
      match.setOriginalText(text.substring(startTextIdx, textIdx));
    }


    private void parseLiteral(String s) {
      if (rest().startsWith(s)) {
        textIdx+= s.length();
        // Literals are added without a label, since labels apply only to references.
        match.add(s,null);
      } else {
        throw new ParseError("Literal expected: "+Tree.quoteString(s)+", got: "+rest());
      }
    }


    private GrammarPart next() {
      // Returns null at the end, but parse checks endOfGrammar before each call.
      return endOfGrammar()? null : grammar.parts.get(gIdx++);
    }


    private boolean endOfGrammar() {
      return gIdx >= grammar.parts.size();
    }
  }
  

  /**
   * The base parser has no native parsers, so every reference must name a production.
   */
  @Override public NativeParser lookupNative(String id) {
    return null;
  }
  @Override public ParsedGrammar2 lookupRef(String id) {
    return productions.get(id);
  }


  public void addProduction(String id, ParsedGrammar parsedGrammar) {
    productions.put(id, new ParsedGrammar2(parsedGrammar));
  }


  /**
   * Each string is parsed into one variant, in the order tried, and replaces any existing
   * production with this id.
   */
  public void addProduction(String id, String...variants) {
    addProduction(id, ParserUtil.parseVariants(variants));
  }
  public void addProduction(String id, ParsedGrammar2 parsedGrammar) {
    productions.put(id, parsedGrammar);
  }
}
