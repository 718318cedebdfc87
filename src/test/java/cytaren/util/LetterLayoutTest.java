/*
 * Checks LetterLayout, which gives each component the rectangle its letter covers in a grid of
 * text rows, with blanks as empty cells. Preferred sizes, borders and spacing decide how leftover
 * room is shared. The tests switch to headless mode and put the previous setting back afterwards.
 */
package cytaren.util;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LetterLayoutTest {
  private static String headless;

  @BeforeClass
  public static void headless() {
    // setProperty returns the previous value, or null if there was none, kept so restoreHeadless
    // can restore it exactly.
    headless = System.setProperty("java.awt.headless", "true");
  }

  /** The window tests that run after in this JVM need the display back. */
  @AfterClass
  public static void restoreHeadless() {
    if (headless == null) System.clearProperty("java.awt.headless");
    else System.setProperty("java.awt.headless", headless);
  }

  private static JPanel sized(int width, int height) {
    JPanel panel = new JPanel();
    panel.setPreferredSize(new Dimension(width, height));
    return panel;
  }

  @Test
  public void eachComponentFillsTheRectangleOfItsLetter() {
    JPanel panel = new JPanel(new LetterLayout("QQ ", "QQ ", "AAB", "AAB").setSpacing(0));
    JPanel q = sized(10, 10), a = sized(10, 10), b = sized(30, 10);
    panel.add("Q", q);
    panel.add("A", a);
    panel.add("B", b);
    // Traced: of 230 width, B's column keeps 30 and the two columns Q and A share get 200. The 200
    // height splits into four rows of 50, so Q and A each span 100.
    panel.setSize(230, 200);
    panel.doLayout();
    // Column 2 holds only the one-column letter B, so it keeps B's width; the multi-row letters
    // share the height equally.
    assertEquals(new Rectangle(0, 0, 200, 100), q.getBounds());
    assertEquals(new Rectangle(0, 100, 200, 100), a.getBounds());
    assertEquals(new Rectangle(200, 100, 30, 100), b.getBounds());
  }

  @Test
  public void singleRowLettersKeepTheirHeightAndEmptyRowsTakeTheRest() {
    JPanel panel = new JPanel(new LetterLayout("T", "B", " ", " ").setBorder(10).setSpacing(5));
    JPanel t = sized(50, 20), b = sized(50, 30);
    panel.add("T", t);
    panel.add("B", b);
    // Width is 50 plus a border of 10 on each side, giving 70. Height is 20 + 30 for the
    // single-row letters, three gaps of 5 between four rows, and two borders of 10; the empty rows
    // add nothing.
    assertEquals(new Dimension(70, 20 + 30 + 3 * 5 + 20), panel.getPreferredSize());
    panel.setSize(100, 300);
    panel.doLayout();
    // At 100 × 300, both take the inner width 100 − 2 × 10 = 80. T starts at the border, 10, and B
    // at 10 + 20 + 5 = 35; the empty rows take the leftover height.
    assertEquals(new Rectangle(10, 10, 80, 20), t.getBounds());
    assertEquals(new Rectangle(10, 35, 80, 30), b.getBounds());
  }
}
