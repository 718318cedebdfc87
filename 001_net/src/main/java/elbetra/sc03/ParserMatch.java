/*
 * Holds one matched production as an ordered list of parts: literal and native strings plus nested
 * matches for references. Parts can also be found through a label map. Parsing builds it with
 * add() and setOriginalText(). Callers read it by position, by label, or by converting it to
 * arrays or a Tree.
 */
package elbetra.sc03;

import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Result of matching a source string against a grammar.
 * This is similar to ParseTree but includes labelled parts. */
public class ParserMatch {
  
  /** ParserMatch can contain Strings and ParserMatches */
  public List<Object> parts= new ArrayList<Object>();

  /**
   * Top-level matches get the empty string, and nested matches get the referenced production id.
   */
  public String matchedProduction;
  
  /**
   * Set to the substring this match consumed, which getString() and labelled lookups return.
   */
  public String originalText;
  
  /** Look up parts by label */
  public Map<String, Object> labeledParts= new HashMap<String, Object>();
    
  
  public ParserMatch(String matchedProduction) {
    this.matchedProduction= matchedProduction;
  }


  /**
   * Positions count every part, literals included, so part indexes follow the grammar's part
   * order.
   */
  public String getString(int i) {
    return (String) parts.get(i);
  }
  
  public ParserMatch getParserMatch(int i) {
    return (ParserMatch) parts.get(i);
  }

  /**
   * Reusing a label overwrites the earlier entry, so only the last part with that label can be
   * looked up.
   */
  public void add(ParserMatch match, String label) {
    parts.add(match);
    if (label!=null) labeledParts.put(label, match);
  }
  public void add(String s, String label) {
    parts.add(s);
    if (label!=null) labeledParts.put(label, s);
  }


  /**
   * Converts recursively, so nested matches become nested arrays, the shape the tests compare
   * against.
   */
  public Object[] toObjectArray() {
    Object[] array= new Object[parts.size()];
    for (int i= 0; i<parts.size(); i++) {
      if (parts.get(i) instanceof ParserMatch)
        array[i]= ((ParserMatch)parts.get(i)).toObjectArray();
      else
        array[i]= parts.get(i);
    }
    return array;
  }
  
  
  /**
   * String parts are quoted so they are distinguishable from the production-name nodes.
   */
  public Tree toTree() {
    Tree tree= new Tree(matchedProduction);
    for (Object part : parts) {
      if (part instanceof ParserMatch)
        tree.add(((ParserMatch)part).toTree());
      else
        tree.add(Tree.quote((String)part));
    }
    return tree;
  }

  
  public String getLabeledString(String label) {
    Object part= labeledParts.get(label);
    // A labelled sub-match yields the full text it consumed rather than its parts.
    if (part instanceof ParserMatch) return ((ParserMatch)part).getString();
    return (String) part;
  }

  /** Get original text that was parsed */
  public String getString() {
    return originalText;
  }
  
  public void setOriginalText(String originalText) {
    this.originalText = originalText;
  }
  
  
}
