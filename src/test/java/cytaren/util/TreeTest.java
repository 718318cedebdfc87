/*
 * Checks Tree's text form. A nested sample is parsed and compared with the same tree built by
 * hand. Names, odd strings and named children are round-tripped through both toString and
 * toMultiLineString.
 */
package cytaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TreeTest {
  @Test
  public void sampleOfTreeAnalysisTestParses() {
    Tree tree = Tree.parse("folder('project 1',folder('img', file 'bla.gif', file 'bla2.gif'))");
    assertEquals("project 1", tree.getString(0));
    Tree img = tree.get(1);
    assertEquals("img", img.getString(0));
    // Children count from 0 after the name: img's are 'img' and then the two file trees, so index
    // 2 is bla2.gif.
    assertEquals("bla2.gif", img.get(2).getString(0));
    assertEquals(new Tree("folder").add("project 1").add(new Tree("folder").add("img")
        .add(new Tree("file", "bla.gif")).add(new Tree("file", "bla2.gif"))), tree);
    assertEquals(tree, Tree.parse(tree.toString()));
  }

  @Test
  public void textFormRoundTripsNamesStringsAndNamedChildren() {
    // Mixes quotes, a comma, newline, tab, backslash, parentheses and a colon, all characters the
    // text form has to quote or escape.
    String odd = "say \"hi\",\n\t'x' \\ (a) :b";
    Tree tree = new Tree("tb.sol$x").add(odd).add("").add(new Tree("obj:socket[5000]/x").add(1).add(2))
        .set("map", new Tree().setUnquotedString(":key with blank", odd).setInt("n", -3));
    for (String text : new String[] {tree.toString(), tree.toMultiLineString()}) {
      Tree back = Tree.parse(text);
      assertEquals(tree, back);
      assertEquals(odd, back.getUnquotedString(0));
      assertEquals(odd, back.get("map").getString(":key with blank"));
      assertEquals("obj:socket[5000]/x", back.get(2).getName());
    }
    assertEquals(odd, Tree.unquoteString(Tree.quoteString(odd)));
    // The newline is escaped, so a quoted string stays on one line.
    assertFalse(Tree.quoteString(odd).contains("\n"));
    assertFalse(Tree.canParse("a(b"));
  }
}
