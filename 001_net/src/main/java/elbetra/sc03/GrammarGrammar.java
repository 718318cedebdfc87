/*
 * Turns a grammar written as text into a ParsedGrammar, a flat list of literal and reference
 * parts. The productions registered in the constructor describe that notation: a sequence of
 * quoted literals, bare production names, and names labelled with a number or identifier before
 * "@". Each semantic action appends one GrammarPart to the parsedGrammar field while the text is
 * interpreted. prepare() must create that field before interpretation starts, and parseGrammar
 * keeps this order. For example, "\"obj\" space sp@optspace" yields Literal("obj"), Ref("space",
 * null) and Ref("optspace", "sp").
 */
package elbetra.sc03;

import cytaren.util.Tree;
import cytaren.util.TreeGrammar;

import gi.Grammar;
import gi.Lexicon;

import java.io.IOException;

/** CompilationUnit beschreibt die Syntax der Grammatik-Beschreibungssprache selbst */
public class GrammarGrammar extends TreeGrammar {
  
  
  private ParsedGrammar parsedGrammar;
  
  
  public GrammarGrammar() {
    super(false);
    
    // The empty alternative lets an empty grammar parse into a ParsedGrammar with no parts.
    put("Grammar",new Object[][]{
      {},
      {"GrammarParts"},
    });
    put("GrammarParts",new Object[][]{
      {"GrammarPart"},
      {"GrammarParts","GrammarPart"},
    });
    put("GrammarPart",new Object[][]{
      { "STRING_LITERAL", new Grammar.Semantics(){ protected void f(Grammar.ParseTree t, int l) throws Lexicon.Exception {
        // The literal token still carries its quotes, so it is unquoted before being stored as the
        // text to match.
        String text= Tree.unquoteString((String) t.child[0].value);
        parsedGrammar.parts.add(GrammarPart._Literal(text));
      } } },
      { "IDENTIFIER", new Grammar.Semantics(){ protected void f(Grammar.ParseTree t, int l) throws Lexicon.Exception {
        String id= (String) t.child[0].value;
        parsedGrammar.parts.add(GrammarPart._Ref(id, null));
      } } },
      { "INTEGER_LITERAL", "@", "IDENTIFIER", new Grammar.Semantics(){ protected void f(Grammar.ParseTree t, int l) throws Lexicon.Exception {
        // A numeric label such as 1@word stores the digits as the label string "1", which is how
        // ParserPlayground later reads its labels.
        String label= (String) t.child[0].value;
        String id= (String) t.child[2].value;
        parsedGrammar.parts.add(GrammarPart._Ref(id, label));
      } } },
      { "IDENTIFIER", "@", "IDENTIFIER", new Grammar.Semantics(){ protected void f(Grammar.ParseTree t, int l) throws Lexicon.Exception {
        String label= (String) t.child[0].value;
        String id= (String) t.child[2].value;
        parsedGrammar.parts.add(GrammarPart._Ref(id, label));
      } } },
    });
  }
  
  
  /** override put to set top-level */
  protected void put(Object nonterminal, Object[][] alternatives) {
    // Any alternatives passed for the start rule are discarded, so the whole input must derive
    // Grammar.
    if (nonterminal.equals("CompilationUnit"))
      alternatives= new Object[][]{{"Grammar"}};
    super.put(nonterminal, alternatives);
  }
  
  public ParsedGrammar parseGrammar(String grammar) throws IOException {
    // This resets parsedGrammar, so each call returns a fresh part list rather than one appended
    // to the last result.
    prepare();
    try {
      interpret(grammar);
    } catch (Lexicon.Exception e) {
      // Lexical errors surface as unchecked exceptions, so callers only handle IOException.
      throw new RuntimeException(e);
    }
    return parsedGrammar;
  }
  
  protected void prepare() {
    super.prepare();
    parsedGrammar= new ParsedGrammar();
  }
}
