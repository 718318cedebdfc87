/*
 * Builds a parser for a sequence of obj and expect statements separated by newlines, whose
 * top-level grammar is the single reference "statements".
 */
package elbetra.sc03;

/** Parser for obj and expect statements */
public class ObjExpectParser extends ParserWithStandardStuff {
  
  
  public ObjExpectParser() {
    super("statements");
                     
    // Variants are tried in order, and the empty variant ends the recursion when no newline
    // follows.
    addProduction("morestatements", "nl statements", "");
    addProduction("statements", "statement morestatements");
    addProduction("statement", "obj", "expect");
    
    String gExpect= "\"expect\" space condition";
    String gCondition= "objid \".\" word optspace \"=\" optspace stringlit";
    String gObjid= "\"#\" word";

    addProduction("condition", gCondition);
    addProduction("objid", gObjid);
    addProduction("expect", gExpect);
  
    addProduction("obj", "\"obj\" space \"#\" word space type");
  }
}
