package elbetra.sc03;

import java.util.ArrayList;
import java.util.List;

/** Interpreted grammar to be used by Parser */
public class ParsedGrammar2 {


  /**
   * Alternatives are tried in list order and the first that parses wins.
   */
  public List<ParsedGrammar> variants= new ArrayList<ParsedGrammar>();


  public ParsedGrammar2() {
  }
  
  
  /** Convenience: create ParsedGrammar2 with just one variant */
  public ParsedGrammar2(ParsedGrammar grammar) {
    add(grammar);
  }
  
  public void add(ParsedGrammar grammar) {
    variants.add(grammar);
  }
}
