package cytaren.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeGrammarTest {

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
    assertEquals(Arrays.asList(Tree.parse("f(\"a b\", g(x, 2), :k 'v')"), new Tree("y")), items);
  }
}
