// Stands in for the outside `gi` grammar library (grammar interpreter), which can't be had.
package gi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A context-free grammar. Each nonterminal has alternatives; an alternative is a sequence of symbols
 * (nonterminals, names of lexicon classes, or literals), optionally ended by a Semantics. parse tries
 * every alternative, backtracking, and takes the first parse that covers the whole text; an
 * alternative that starts with its own nonterminal (left recursion) grows the parses found without it.
 * interpret then runs the semantics bottom-up, left to right.
 */
public class Grammar {

  /** Action of an alternative; runs after those of its children. level is the depth of t. */
  public abstract static class Semantics {
    protected abstract void f(ParseTree t, int level) throws Lexicon.Exception;
  }

  /** A node: a nonterminal with one child per symbol of its alternative, or a token with its text as value. */
  public static class ParseTree {
    public final Object symbol;
    public final ParseTree[] child;
    public final Object value;
    private final Semantics semantics;
    /** Position in the text after this node. */
    private final int end;

    ParseTree(Object symbol, ParseTree[] child, Object value, Semantics semantics, int end) {
      this.symbol = symbol;
      this.child = child;
      this.value = value;
      this.semantics = semantics;
      this.end = end;
    }

    public String toString() {
      return value != null ? symbol + " " + value : symbol + Arrays.toString(child);
    }
  }

  protected final Lexicon lexicon = new Lexicon();

  private final Map<Object, Object[][]> productions = new HashMap<Object, Object[][]>();

  /** Sets the alternatives of a nonterminal, replacing any it had. */
  protected void put(Object nonterminal, Object[][] alternatives) {
    productions.put(nonterminal, alternatives);
  }

  /** Sets a token class of the lexicon. */
  protected void put(Object name, Lexicon.Expression tokenClass) {
    lexicon.put(name, tokenClass);
  }

  public ParseTree parse(Object start, String text) throws Lexicon.Exception {
    Parse parse = new Parse(text);
    for (ParseTree tree : parse.derive(start, 0)) {
      int rest = lexicon.skipSpace(text, tree.end);
      if (rest == text.length())
        return tree;
      parse.fail("end of text", rest);
    }
    throw new Lexicon.Exception("syntax error at position " + parse.farthest + ", expected one of " + parse.expected);
  }

  public void interpret(ParseTree tree) throws Lexicon.Exception {
    interpret(tree, 0);
  }

  private void interpret(ParseTree tree, int level) throws Lexicon.Exception {
    for (ParseTree child : tree.child)
      interpret(child, level + 1);
    if (tree.semantics != null)
      tree.semantics.f(tree, level);
  }

  /** State of one parse: the parses of each nonterminal at each position, and where tokens failed last. */
  private class Parse {
    final String text;
    final Map<List<Object>, List<ParseTree>> parses = new HashMap<List<Object>, List<ParseTree>>();
    int farthest;
    final Set<Object> expected = new LinkedHashSet<Object>();

    Parse(String text) {
      this.text = text;
    }

    /** Every parse of symbol that starts at from. */
    List<ParseTree> derive(Object symbol, int from) {
      Object[][] alternatives = productions.get(symbol);
      if (alternatives == null)
        return token(symbol, from);
      List<Object> key = Arrays.asList(symbol, from);
      List<ParseTree> results = parses.get(key);
      if (results != null)
        return results;
      results = new ArrayList<ParseTree>();
      parses.put(key, results);
      for (Object[] alternative : alternatives)
        if (alternative.length == 0 || !alternative[0].equals(symbol))
          sequence(symbol, alternative, 0, from, new ArrayList<ParseTree>(), results);
      for (int i = 0; i < results.size(); i++)
        for (Object[] alternative : alternatives)
          if (alternative.length > 0 && alternative[0].equals(symbol))
            sequence(symbol, alternative, 1, results.get(i).end, new ArrayList<ParseTree>(List.of(results.get(i))), results);
      return results;
    }

    /** Adds to results each parse of alternative from its i-th symbol at from on, after the children done. */
    void sequence(Object symbol, Object[] alternative, int i, int from, List<ParseTree> done, List<ParseTree> results) {
      if (i == alternative.length || alternative[i] instanceof Semantics) {
        Semantics semantics = i < alternative.length ? (Semantics) alternative[i] : null;
        results.add(new ParseTree(symbol, done.toArray(new ParseTree[0]), null, semantics, from));
        return;
      }
      List<ParseTree> parts = derive(alternative[i], from);
      for (int k = 0; k < parts.size(); k++) {
        done.add(parts.get(k));
        sequence(symbol, alternative, i + 1, parts.get(k).end, done, results);
        done.remove(done.size() - 1);
      }
    }

    List<ParseTree> token(Object symbol, int from) {
      int start = lexicon.skipSpace(text, from);
      int end = lexicon.match(symbol, text, start);
      if (end >= 0)
        return List.of(new ParseTree(symbol, new ParseTree[0], text.substring(start, end), null, end));
      fail(symbol, start);
      return List.of();
    }

    /** Notes that what was expected at position at; the error names what was expected farthest in. */
    void fail(Object what, int at) {
      if (at > farthest) {
        farthest = at;
        expected.clear();
      }
      if (at == farthest)
        expected.add(what);
    }
  }
}
