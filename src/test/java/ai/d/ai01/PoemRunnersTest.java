/*
 * Checks three things about the poem runners. PoemUtil.simplify cleans up lines, and
 * PrintPoemRunner prints a line but fails on one it does not know. Expansions built from tree text
 * share one Objects store, so a later line uses the window an earlier line made.
 */
package ai.d.ai01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import ir.ir01.Expansion;
import ir.ir01.Objects;

import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.Test;

import snippets.Stdout;

public class PoemRunnersTest {

  @Test
  public void simplifyDropsNumberingAndOneTrailingDot() {
    // Traced per line: "1. a window." loses its numbering and dot, and the print line loses
    // numbering, outer blanks and only the dot after the quote. "wait..." drops one of its three
    // dots, and "12 apples" keeps its number because no dot follows it.
    assertEquals(Arrays.asList("a window", "print \"x.\"", "wait..", "12 apples"),
        PoemUtil.simplify("1. a window.\n2.  print \"x.\".  \nwait...\n12 apples"));
  }

  @Test
  public void printRunnerPrintsStringsAndStopsAtAnUnknownLine() throws Exception {
    String out = Stdout.of(() -> {
      try {
        // The first line prints the string with its escapes undone before the second line throws,
        // so the captured output still holds it.
        new PrintPoemRunner().run("1. print \"say \\\"hi\\\"\".\n2. dance");
        fail();
      } catch (RuntimeException e) {
        assertEquals("Unknown line: dance", e.getMessage());
      }
    });
    assertTrue(out.contains("> say \"hi\"\n"));
  }

  /** As RunPoem does: expansions made from their tree text, run line by line on shared objects. */
  @Test
  public void packagedExpansionsShareTheWindowTheyMake() {
    Objects objects = new Objects();
    String[][] lines = {{"a window", "ai.d.ai01.expansions.AWindow"},
        {"the window is called \"Poem\"", "ai.d.ai01.WindowPoemRunner"},
        {"show the window", "ai.d.ai01.expansions.ShowTheWindow"}};
    for (String[] line : lines) {
      Expansion expansion = TreeUtil.treeToObject(Expansion.class, Tree.parse(line[1]));
      // All three expansions get the same Objects, which is how the title and show steps find the
      // window AWindow made.
      expansion.setObjects(objects);
      expansion.runLine(line[0]);
    }
    JFrame window = (JFrame) objects.the("window");
    assertEquals("Poem", window.getTitle());
    assertTrue(window.isShowing());
    window.dispose();
  }
}
