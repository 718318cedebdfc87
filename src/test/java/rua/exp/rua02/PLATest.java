package rua.exp.rua02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cytaren.util.Tree;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTextArea;

import net.welvano.tb.tb03.GenericEngineInput;
import net.welvano.tb.tb03.SimpleSplitterEngine;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Test;

import rua.exp.rua02.ui.PagesPanel2.Page;

import snippets.Windows;

public class PLATest {
  private static Tree stdPage(String... grid) {
    Tree tGrid = new Tree();
    for (String cell : grid) tGrid.add(cell);
    return new Tree("conversion-example").add("name", "brackets").add("inputDimensions", 1).add("boxHeight", 1).add("grid", tGrid);
  }

  /**
   * A std page (saved twice under one name) and a parsing page with its marked sections come back
   * from the book file as saved.
   */
  @Test
  public void bookRoundTrip() throws Exception {
    String file = new File(Files.createTempDirectory("book").toFile(), "book.txt").getPath();
    ParsingPanel parsing = new ParsingPanel(new MiniDB());
    parsing.fromTree(Tree.parse("(section(:start 10, :end 15), section(:start 0, :end 5), :text \"hello big world\")"));
    Persistence book = new Persistence(file);
    book.addPage(stdPage("ab", "[ab]"));
    book.addPage(new Tree("parsing-example").add("name", "words").add("examples", new Tree().add(parsing.toTree())));
    assertTrue(book.replacePage(stdPage("ab", "[ab]", "xyz", "[xyz]")));

    List<Tree> pages = new Persistence(file).getPages();
    assertEquals(2, pages.size());
    Page std = new Page(pages.get(0));
    assertEquals(PageType.std, std.type);
    assertEquals("[xyz]", std.getScript().getOutput(1));
    assertEquals(PageType.parsing, new Page(pages.get(1)).type);
    parsing.fromTree(pages.get(1).get("examples").get(0));
    assertEquals("(section(:start 0, :end 5), section(:start 10, :end 15), :text \"hello big world\")", parsing.toTree().toString());
  }

  private static void editText(ParsingPanel parsing, String text) throws Exception {
    Windows.button(parsing, "Edit text...").doClick();
    Window dialog = Windows.waitFor("Edit text");
    Windows.find(dialog, JTextArea.class).get(0).setText(text);
    Windows.button(dialog, "OK").doClick();
  }

  /** Text changed through "Edit text..." drops the sections marked in the old text; unchanged text keeps them. */
  @Test
  public void editedTextDropsOldSections() throws Exception {
    ParsingPanel parsing = new ParsingPanel(new MiniDB());
    parsing.fromTree(Tree.parse("(section(:start 0, :end 5), :text \"hello world\")"));
    editText(parsing, "hello world");
    assertEquals("(section(:start 0, :end 5), :text \"hello world\")", parsing.toTree().toString());
    editText(parsing, "bye");
    assertEquals("(:text bye)", parsing.toTree().toString());
  }

  /** PLA's engine solves a std page so that its solution answers new inputs. */
  @Test
  public void stdPageIsSolved() {
    GenericEngineInput input = new GenericEngineInput();
    input.examples = new Page(stdPage("ab", "[ab]", "xyz", "[xyz]", "hello", "[hello]")).getScript();
    SimpleSplitterEngine engine = new SimpleSplitterEngine();
    engine.setInput(input);
    engine.run();
    assertEquals("[qq]", engine.getSolution().compute("qq"));
  }
}
