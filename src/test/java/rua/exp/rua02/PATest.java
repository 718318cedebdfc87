package rua.exp.rua02;

import static org.junit.Assert.assertEquals;

import cytaren.util.Errors;

import javax.swing.SwingUtilities;

import org.junit.Test;

import snippets.Windows;

public class PATest {
  /** Two examples and a query: the query's output is computed once and the grid keeps one blank line. */
  @Test
  public void gridComputesTheQueryLine() throws Exception {
    PA pa = new PA();
    Errors.setPopup(false);
    Grid grid = Windows.find(pa.getContentPane(), Grid.class).get(0);
    String[] typed = {"2", "4", "3", "6", "5"};
    SwingUtilities.invokeAndWait(() -> { for (int i = 0; i < typed.length; i++) grid.setText(i, typed[i]); });
    assertEquals("10", grid.getText(5));
    assertEquals(4, grid.numLines());
    pa.dispose();
  }
}
