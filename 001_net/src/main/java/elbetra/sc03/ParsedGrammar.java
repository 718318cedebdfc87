package elbetra.sc03;

import java.util.ArrayList;
import java.util.List;

/** Interpreted grammar to be used by Parser */
public class ParsedGrammar {


  /**
   * A sequence of literals and references; all must match, one after another.
   */
  public List<GrammarPart> parts= new ArrayList<GrammarPart>();


}
