/*
 * Parses text of numbered declarations, each a LINE_NR token such as "12." followed by a Term,
 * into a list of TBDecl. Overriding put replaces the inherited rules for CompilationUnit,
 * Declarations and Declaration. The Declaration action pops the parsed term and records it with
 * its number. parseDecls calls prepare first so each parse starts with a new list.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;
import cytaren.util.TreeGrammar;

import gi.Grammar;
import gi.Lexicon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TBDeclsGrammar extends TreeGrammar {

  private ArrayList<TBDecl> decls;

  public TBDeclsGrammar() {
    super(false);
    final int INFINITY = -1;
    // One or more digits then a literal dot; -1 as the upper count means no limit.
    put("LINE_NR", new Lexicon.Concatenation(new Lexicon.Repetition(Lexicon.PosixClass.digit(), 1, INFINITY),
        new Lexicon.Singleton(".")));
  }

  @Override
  protected void declaration(Tree item) {
    System.out.println("Declaration: " + item);
    super.declaration(item);
  }

  @Override
  protected void put(Object nonterminal, Object[][] rules) {
    if (nonterminal.equals("CompilationUnit")) {
      rules = new Object[][] {{},
          {"Declarations"}};
    } else if (nonterminal.equals("Declarations")) {
      // Left recursion allows one or more declarations in a row, and CompilationUnit's empty rule
      // also accepts empty input.
      rules = new Object[][] {{"Declaration"},
          {"Declarations", "Declaration"}};
    } else if (nonterminal.equals("Declaration")) {
      rules = new Object[][]{{"LINE_NR", "Term", 
        new Grammar.Semantics() { 
          protected void f(Grammar.ParseTree t, int level) throws Lexicon.Exception {
            String numberString = (String) t.child[0].value;
            assert(numberString.endsWith("."));
            // Drops the trailing dot before parsing, so "12." becomes 12.
            int nr = Integer.parseInt(numberString.substring(0, numberString.length() - 1));
            Tree item = termStacks.pop();
            declaration(nr, item);
          }
        }
      }};
    }
    super.put(nonterminal, rules);
  }

  private void declaration(int nr, Tree content) {
    super.declaration(content);
    decls.add(new TBDecl(nr, content));
  }

  public List<TBDecl> parseDecls(String s) throws IOException {
    prepare();
    try {
      interpret(s);
    } catch (Lexicon.Exception ex) {
      throw new RuntimeException(ex);
    }
    return decls;
  }

  @Override
  protected void prepare() {
    super.prepare();
    decls = new ArrayList<TBDecl>();
  }

}
