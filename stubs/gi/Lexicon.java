// Stands in for the outside `gi` grammar library (grammar interpreter), which can't be had.
package gi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntPredicate;

/**
 * The token classes of a grammar, each a pattern of characters under a name. A symbol that names no
 * class stands for itself, as a literal. White space before a token is skipped.
 */
public class Lexicon {

  /** The text does not fit the grammar, or a semantics rejects what it got. */
  public static class Exception extends java.lang.Exception {
    public Exception(String message) {
      super(message);
    }
  }

  /** A pattern of characters. Matching is greedy and does not back off. */
  public abstract static class Expression {
    /** End of the match that starts at from, or -1 if there is none. */
    public abstract int match(String text, int from);
  }

  /** Exactly the given text. */
  public static class Singleton extends Expression {
    private final String text;

    public Singleton(String text) {
      this.text = text;
    }

    public int match(String s, int from) {
      return s.startsWith(text, from) ? from + text.length() : -1;
    }
  }

  /** One character out of a class. */
  public static class PosixClass extends Expression {
    private final IntPredicate member;

    public PosixClass(IntPredicate member) {
      this.member = member;
    }

    /** [:digit:], 0 to 9. */
    public static PosixClass digit() {
      return new PosixClass(c -> c >= '0' && c <= '9');
    }

    public int match(String s, int from) {
      return from < s.length() && member.test(s.charAt(from)) ? from + 1 : -1;
    }
  }

  /** Each part in turn. */
  public static class Concatenation extends Expression {
    private final Expression[] parts;

    public Concatenation(Expression... parts) {
      this.parts = parts;
    }

    public int match(String s, int from) {
      for (int i = 0; i < parts.length && from >= 0; i++)
        from = parts[i].match(s, from);
      return from;
    }
  }

  /** The body min to max times, as often as it can; max -1 has no bound. */
  public static class Repetition extends Expression {
    private final Expression body;
    private final int min, max;

    public Repetition(Expression body, int min, int max) {
      this.body = body;
      this.min = min;
      this.max = max;
    }

    public int match(String s, int from) {
      int count = 0;
      for (int next; (max < 0 || count < max) && (next = body.match(s, from)) > from; count++)
        from = next;
      return count >= min ? from : -1;
    }
  }

  private final Map<Object, Expression> classes = new HashMap<Object, Expression>();

  public void put(Object name, Expression tokenClass) {
    classes.put(name, tokenClass);
  }

  /** End of the token symbol that starts at from, or -1. */
  public int match(Object symbol, String text, int from) {
    Expression tokenClass = classes.get(symbol);
    return (tokenClass != null ? tokenClass : new Singleton(symbol.toString())).match(text, from);
  }

  /** The first position from on that holds no white space. */
  public int skipSpace(String text, int from) {
    while (from < text.length() && Character.isWhitespace(text.charAt(from)))
      from++;
    return from;
  }
}
