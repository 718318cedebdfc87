package cytaren.util;

import gi.Grammar;
import gi.Lexicon;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads a text of terms into Trees. A CompilationUnit is a sequence of Declarations, each one Term,
 * handed to declaration(). A Term is an IDENTIFIER, a STRING_LITERAL ("..." or '...' with backslash
 * escapes), an INTEGER_LITERAL, or name(arguments), each argument a Term (a nameless child) or
 * :name Term (a named child), as in Tree's text form. The constructor puts every rule through put,
 * so a subclass can replace any of them, or add its own rules and token classes. Call prepare()
 * before each interpret().
 */
public class TreeGrammar extends Grammar {

  /**
   * Trees of the terms parsed and not yet taken: each Term pushes its Tree. A name( pushes the
   * tree that its arguments are then added to.
   */
  protected Deque<Tree> termStacks;

  /** Prints each parse tree before its semantics run. */
  private final boolean debug;

  public TreeGrammar(boolean debug) {
    this.debug = debug;
    Grammar.Semantics leaf = new Grammar.Semantics() {
      protected void f(Grammar.ParseTree t, int level) {
        termStacks.push(new Tree((String) t.child[0].value));
      }
    };
    put("IDENTIFIER", new Lexicon.Concatenation(new Lexicon.PosixClass(Character::isJavaIdentifierStart),
        new Lexicon.Repetition(new Lexicon.PosixClass(Character::isJavaIdentifierPart), 0, -1)));
    put("INTEGER_LITERAL", new Lexicon.Repetition(Lexicon.PosixClass.digit(), 1, -1));
    put("STRING_LITERAL", new Lexicon.Expression() {
      public int match(String s, int from) {
        char quote = from < s.length() ? s.charAt(from) : 0;
        if (quote != '"' && quote != '\'')
          return -1;
        for (int i = from + 1; i < s.length(); i++)
          if (s.charAt(i) == '\\')
            i++;
          else if (s.charAt(i) == quote)
            return i + 1;
        return -1;
      }
    });
    put("CompilationUnit", new Object[][]{{}, {"Declarations"}});
    put("Declarations", new Object[][]{{"Declaration"}, {"Declarations", "Declaration"}});
    put("Declaration", new Object[][]{{"Term", new Grammar.Semantics() {
      protected void f(Grammar.ParseTree t, int level) {
        declaration(termStacks.pop());
      }
    }}});
    put("Term", new Object[][]{
      {"IDENTIFIER", leaf},
      {"INTEGER_LITERAL", leaf},
      {"STRING_LITERAL", new Grammar.Semantics() {
        protected void f(Grammar.ParseTree t, int level) {
          termStacks.push(new Tree(Tree.unquoteString((String) t.child[0].value)));
        }
      }},
      {"Open", ")"},
      {"Open", "Arguments", ")"},
    });
    put("Open", new Object[][]{{"IDENTIFIER", "(", leaf}});
    put("Arguments", new Object[][]{{"Argument"}, {"Arguments", ",", "Argument"}});
    put("Argument", new Object[][]{
      {"Term", new Grammar.Semantics() {
        protected void f(Grammar.ParseTree t, int level) {
          Tree argument = termStacks.pop();
          termStacks.peek().add(argument);
        }
      }},
      {":", "IDENTIFIER", "Term", new Grammar.Semantics() {
        protected void f(Grammar.ParseTree t, int level) {
          Tree argument = termStacks.pop();
          termStacks.peek().set((String) t.child[1].value, argument);
        }
      }},
    });
  }

  /**
   * Receives each top-level term, in the order of the text.
   */
  protected void declaration(Tree item) {
    // do nothing by default
  }

  protected void prepare() {
    termStacks = new ArrayDeque<Tree>();
  }

  /** Parses text as a CompilationUnit, then runs the semantics. */
  protected void interpret(String text) throws Lexicon.Exception {
    Grammar.ParseTree tree = parse("CompilationUnit", text);
    if (debug)
      System.out.println(tree);
    interpret(tree);
  }
}
