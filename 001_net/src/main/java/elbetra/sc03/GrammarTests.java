/*
 * JUnit checks for the grammar notation and the standard parser, building a fresh grammar and
 * parser for each input. Each check requires the whole text to be consumed, so a correct prefix
 * followed by extra text counts as a non-match.
 */
package elbetra.sc03;

import cytaren.util.XTestCase;

/** Testet Parser und Grammatik */
public class GrammarTests extends XTestCase {


  public void testEmpty() {
    // A grammar with no parts consumes nothing, so only the empty text reaches the end.
    expectMatch("", "");
    expectNonMatch("", "bla");
  }


  public void testLiteral() {
    expectMatch("\"obj\"", "obj");
    // A literal must match at the current position, and the trailing-text case fails only because
    // the end of text is required.
    expectNonMatch("\"obj\"", "xobj");
    expectNonMatch("\"obj\"", "objx");
    expectNonMatch("\"obj\"", "ob");
  }


  public void testSpace() {
    expectMatch("space", " ");
    expectMatch("space", "  ");
    expectNonMatch("space", "");
    expectNonMatch("space", "x");
    // Space takes the leading blank, and the match then fails on the remaining "x ".
    expectNonMatch("space", " x ");
  }
  
  
  public void testOptSpace() {
    expectMatch("optspace", "");
    expectMatch("optspace", " ");
    expectMatch("optspace", "  ");
    expectNonMatch("optspace", "x");
    expectNonMatch("optspace", " x ");
  }


  public void testWordSpaceWord() {
    expectMatch("word space word", "hello world");
    expectNonMatch("word space word", "hello");
    expectNonMatch("word space word", "hello ");
    ParserMatch match= match("word space word", "hello world");
    // Each native part adds exactly the text it consumed as one string, in grammar order.
    assertListEquals(new Object[]{"hello"," ","world"}, match.parts);
  }


  public void testType() {
    expectMatch("type", "Cmd");
    expectMatch("type", "CopyCmd");
    // Type accepts only identifiers that begin with an uppercase letter.
    expectNonMatch("type", "cmd");
  }


  void expectMatch(String grammar, String text) {
    assertTrue(matches(grammar, text));
  }


  void expectNonMatch(String grammar, String text) {
    assertFalse(matches(grammar, text));
  }


  /**
   * The grammar is reparsed on every call, so the tests share no parser state.
   */
  private boolean matches(String grammar, String text) {
    ParsedGrammar parsedGrammar= ParserUtil.parseGrammar(grammar);
    return new ParserWithStandardStuff(parsedGrammar).matchesFull(text);
  }
  
  
  private ParserMatch match(String grammar, String text) {
    ParsedGrammar parsedGrammar= ParserUtil.parseGrammar(grammar);
    return new ParserWithStandardStuff(parsedGrammar).matchFull(text);
  }


  public void testStringLit() {
    expectMatch("stringlit", "\"hello world\"");
    // The missing closing quote makes the string-literal parser run off the end and throw, which
    // matchesFull reports as false.
    expectNonMatch("stringlit", "\"hello world");
    expectNonMatch("stringlit", "hello world\"");
  }


  public void testObj() {
    String gObj= "\"obj\" space \"#\" word space type";
    ParserMatch match= match(gObj, "obj #t1 SomeType");
    assertListEquals(new Object[]{"obj"," ","#","t1"," ","SomeType"}, match.parts);
  }


  public void testExpect() {
    String gExpect= "\"expect\" space condition";
    String gCondition= "objid \".\" word optspace \"=\" optspace stringlit";
    String gObjid= "\"#\" word";

    // Condition and objid are added as named productions, so each reference produces a nested
    // match instead of a flat string.
    ParserWithStandardStuff parser= new ParserWithStandardStuff(ParserUtil.parseGrammar(gExpect));
    parser.addProduction("condition", gCondition);
    parser.addProduction("objid", gObjid);
    ParserMatch match= parser.matchFull("expect #x._type = \"Type\"");
    // Nested arrays mirror the references: condition contains objid, and objid holds "#" and "x".
    assertArrayEqualsRec("",
        new Object[]{"expect", " ", new Object[]{new Object[]{"#", "x"}, ".", "_type", " ", "=", " ", "\"Type\""}},
        match.toObjectArray());
  }


  public void testRealNL() {
    expectMatch("realnl", "\n");
    // Realnl tries "\r\n" before "\n", so a Windows line ending is consumed whole.
    expectMatch("realnl", "\r\n");
    expectNonMatch("realnl", " ");
    expectNonMatch("realnl", " \n ");
  }

  
  public void testNL() {
    expectMatch("nl", "\n");
    // Nl is optspace realnl optspace, so for "  \r\n  " the spaces on each side go to the two
    // optspace parts.
    expectMatch("nl", " \n ");
    expectMatch("nl", "  \r\n  ");
    expectNonMatch("nl", " ");
    expectNonMatch("nl", "bla");
  }
  
  
  public void testAny() {
    // Any jumps straight to the end of the text, so it matches both the empty and the non-empty
    // case.
    expectMatch("any", "");
    expectMatch("any", "x");
    expectMatch("any", "x");
  }


  public void testLabeledParts() {
    // Labels sp and rest file the matched text under those keys: sp gets " " and rest gets
    // "hello".
    ParserMatch match= StdGrammar.matchFull("\"bla\" sp@optspace rest@any", "bla hello");
    assertEquals(" ", match.getLabeledString("sp"));
    assertEquals("hello", match.getLabeledString("rest"));
  }
}
