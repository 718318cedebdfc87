/*
 * Connects to a local database and reads a grammar and a command text from the descriptions of two
 * fixed records. If the command matches, two labelled parts of it name a source record and a
 * grammar record. Those records are then loaded and matched against each other. The connection is
 * closed in the finally block on every path.
 */
package elbetra.sc03;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

/** Test match in DB */
public class ParserPlayground {
  
  
  public static void main(String[] args) {
    DatabaseClient db= FloraUtil.connectToLocal("ParserPlayground", "ParserPlayground");
    try {
      
      // The grammar comes from #t4 and the text to check from #t3.
      String grammar= db.getDesc("#t4");
      String srcCmd= db.getDesc("#t3");
      
      ParserWithStandardStuff parser= new ParserWithStandardStuff(grammar);
      ParserMatch match= parser.matchFull(srcCmd);
      if (match==null) return;
      
      System.out.println(match.toTree().toMultiLineString());
      
      // Labels "1" and "2" come from numeric-label references such as 1@word, and "#" is added to
      // form record ids.
      String srcObjId= "#"+ match.getLabeledString("1");
      String grammarObjId= "#"+ match.getLabeledString("2");
      parseUsing(db, srcObjId, grammarObjId);
      
    } finally {
      db.disconnect();
    }
  }

  
  
  /**
   * Fetches both descriptions by id, prints them, and reports whether the source fully matches the
   * grammar.
   */
  private static void parseUsing(DatabaseAPI db, String srcObjId, String grammarObjId) {
    String grammar= db.getDesc(grammarObjId);
    String src= db.getDesc(srcObjId);

    System.out.println("Parsing "+srcObjId+" using "+grammarObjId);
    System.out.println("  "+src);
    System.out.println("  "+grammar);

    ParserWithStandardStuff parser= new ParserWithStandardStuff(grammar);
    ParserMatch match= parser.matchFull(src);
    if (match==null)
      System.out.println("no match");
    else
      System.out.println("Match!");
  }
}
