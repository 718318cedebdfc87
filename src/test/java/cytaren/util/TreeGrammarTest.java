/*
 * Checks the grammar notation reader, which turns quoted literals and references, optionally
 * labelled as label@id, into GrammarParts in text order. It also checks that TreeGrammar hands
 * each top-level term of its input to declaration as the Tree that Tree.parse would build.
 */
package cytaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import elbetra.sc03.GrammarGrammar;
import elbetra.sc03.GrammarPart;
import gi.Lexicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeGrammarTest {

  @Test
  public void readsTheGrammarNotationIntoPartsInTextOrder() throws Exception {
    assertTrue(new GrammarGrammar().parseGrammar(" \n").parts.isEmpty());
    // Traced: a literal with escaped quotes comes first, then the bare reference space, then word
    // labelled 2 and any labelled rest. The newline between parts is only whitespace.
    List<GrammarPart> parts = new GrammarGrammar().parseGrammar("\"say \\\"hi\\\"\" space\n 2@word rest@any").parts;
    assertEquals(4, parts.size());
    assertEquals("say \"hi\"", ((GrammarPart.Literal) parts.get(0)).text);
    assertRef(parts.get(1), "space", null);
    assertRef(parts.get(2), "word", "2");
    assertRef(parts.get(3), "any", "rest");
  }

  @Test
  public void rejectsTextOutsideTheNotation() throws Exception {
    try {
      new GrammarGrammar().parseGrammar("\"obj\" x@");
      fail();
    } catch (RuntimeException e) {
      // A reference with nothing after @ is a lexing error, which parseGrammar passes on wrapped
      // in a RuntimeException.
      assertTrue(e.getCause() instanceof Lexicon.Exception);
    }
  }

  @Test
  public void readsEachTermIntoTheTreeThatTreeParseMakes() throws Exception {
    final List<Tree> items = new ArrayList<Tree>();
    TreeGrammar grammar = new TreeGrammar(false) {
      protected void declaration(Tree item) {
        items.add(item);
      }
    };
    grammar.prepare();
    grammar.interpret("f(\"a b\", g(x, 2), :k 'v') y");
    // Terms split at blanks outside parentheses and quotes, so the input gives two items, and the
    // bare y becomes a childless Tree.
    assertEquals(Arrays.asList(Tree.parse("f(\"a b\", g(x, 2), :k 'v')"), new Tree("y")), items);
  }

  private static void assertRef(GrammarPart part, String id, String label) {
    assertEquals(id, ((GrammarPart.Ref) part).id);
    assertEquals(label, ((GrammarPart.Ref) part).label);
  }
}
