/*
 * Parses a hard-coded two-statement program with ObjExpectParser, then walks the match tree. Each
 * obj statement adds a record to an in-memory Database, and each expect statement asserts a value
 * read back from it, so an obj must come before any expect that names it. Finally every database
 * entry is printed.
 */
package elbetra.sc03;

import cytaren.util.Tree;

import junit.framework.Assert;

import net.welvano.tb.tb20.Database;
import net.welvano.tb.tb20.DatabaseAPI;

/** Poor-man's "interpreter" that
 * a) parses a source using ObjExpectParser
 * b) interprets the statements recursively */
public class ObjExpectTest {


  /** Run test */
  public static void main(String[] args) {
    
    String src= "obj #something Something\nexpect #something._type = \"Something\"";
    
    ObjExpectParser parser= new ObjExpectParser();
    ParserMatch match= parser.matchFull(src);

    Database db= new Database();
    interpret(db, match);
    
    System.out.println("DB contents:");
    for (DatabaseAPI.ListEntry le : db.list(true, true, true))
      System.out.println("  "+le);
  }
  
  
  private static void interpret(DatabaseAPI db, ParserMatch match) {
    // The dispatch uses the production name recorded on each nested match, and the top-level match
    // has an empty name.
    String p= match.matchedProduction;
    if (p.equals("obj")) {

      // For "obj #t1 T" the parts are "obj", " ", "#", "t1", " ", "T", so index 3 is the word and
      // index 5 is the type.
      String id= "#"+match.getString(3);
      String type= match.getString(5);
      System.out.println("obj "+id+" "+type);
      
      db.add(id, type, "");
    
    } else if (p.equals("expect")) {

      // Part 2 is the condition match, whose parts are objid(0), "."(1), word(2), optspace(3),
      // "="(4), optspace(5) and stringlit(6).
      ParserMatch condition= match.getParserMatch(2);
      String objId= "#"+condition.getParserMatch(0).getString(1);
      String field= condition.getString(2);
      // The string literal is stored with its quotes, so they are removed before comparing.
      String value= Tree.unquoteString(condition.getString(6));
      System.out.println("expect "+objId+"."+field+" = "+value);
      
      expect(db, objId, field, value);
    
    } else { // recurse
      // Statement and list productions carry no data of their own, so only their nested matches
      // are visited, in source order.
      for (Object part : match.parts)
        if (part instanceof ParserMatch)
          interpret(db, (ParserMatch)part);
    }
  }
  
  
  private static void expect(DatabaseAPI db, String objId, String field, String value) {
    String msg= objId+"."+field;
    // The names _type and _desc select the record's type and description, and any other field is
    // read as a pointer.
    if (field.equals("_type"))
      Assert.assertEquals(msg, value, db.getType(objId));
    else if (field.equals("_desc"))
      Assert.assertEquals(msg, value, db.getDesc(objId));
    else
      Assert.assertEquals(msg, value, db.getPointer(objId, field));
  }
}
