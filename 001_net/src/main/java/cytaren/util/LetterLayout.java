package cytaren.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A layout drawn as letter art: each string is a row of the grid, each character a cell. A component
 * added under a letter (panel.add("A", comp)) fills the rectangle of cells that letter covers;
 * spaces are empty cells.
 * <p>
 * Sizing: a row holding a letter that covers only this row is fixed, as high as its components
 * want. All other rows (covered only by letters spanning several rows, or empty) share the
 * remaining height equally. If every row is fixed, all rows share it. Columns work the same way.
 * So in "TTB" the button column B keeps its width and T gets the rest; in "T", "T", "B" the row B
 * keeps its height.
 * <p>
 * The static factories make letter-less variants which place the components in adding order.
 */
public class LetterLayout implements LayoutManager {

  private enum Mode {
    LETTERS, STALACTITE, ROW, FORM
  }

  private final Mode mode;
  private final String[] lines;
  /** Letter to {top row, left column, bottom row, right column}. */
  private final Map<Character, int[]> rects = new LinkedHashMap<Character, int[]>();
  private final Map<Component, Character> letters = new HashMap<Component, Character>();
  private int rows, cols;
  /** For the row mode: 0 = left-aligned, 0.5 = centered. */
  private float alignment;
  private int border, hgap = 5, vgap = 5;
  private boolean debug;

  public LetterLayout(String... lines) {
    this.mode = Mode.LETTERS;
    this.lines = lines;
    rows = lines.length;
    for (int y = 0; y < rows; y++) {
      cols = Math.max(cols, lines[y].length());
      for (int x = 0; x < lines[y].length(); x++) {
        char c = lines[y].charAt(x);
        if (c == ' ') continue;
        int[] r = rects.get(c);
        if (r == null)
          rects.put(c, new int[] { y, x, y, x });
        else {
          r[0] = Math.min(r[0], y);
          r[1] = Math.min(r[1], x);
          r[2] = Math.max(r[2], y);
          r[3] = Math.max(r[3], x);
        }
      }
    }
  }

  private LetterLayout(Mode mode) {
    this.mode = mode;
    this.lines = new String[0];
  }

  public static JPanel newPanel(String... lines) {
    return new JPanel(new LetterLayout(lines));
  }

  /**
   * Components hang from the top one below the other, each as high as it wants and as wide as the
   * container (e.g. a column of buttons).
   */
  public static LetterLayout stalactite() {
    return new LetterLayout(Mode.STALACTITE);
  }

  /**
   * Components side by side at their preferred widths, the row centered in the container.
   */
  public static LetterLayout centeredRow() {
    LetterLayout layout = new LetterLayout(Mode.ROW);
    layout.alignment = 0.5f;
    return layout;
  }

  /** Like centeredRow, the row at the container's right edge. */
  public static LetterLayout rightAlignedRow() {
    LetterLayout layout = new LetterLayout(Mode.ROW);
    layout.alignment = 1f;
    return layout;
  }

  static LetterLayout leftAlignedRow() {
    return new LetterLayout(Mode.ROW);
  }

  /**
   * Components come in pairs, one pair a row: the left one in a column as wide as the widest left
   * component, the right one takes the rest of the width. A pair whose right component is
   * getDummyComponent() spans both columns. Rows keep their wanted heights, from the top.
   */
  public static LetterLayout formWideRightSide() {
    return new LetterLayout(Mode.FORM);
  }

  /**
   * An empty filler; as right half of a form pair it makes the left half span the whole row.
   */
  public static JComponent getDummyComponent() {
    return new Dummy();
  }

  private static class Dummy extends JComponent {
  }

  /**
   * Empty space around the whole grid, in pixels.
   */
  public LetterLayout setBorder(int border) {
    this.border = border;
    return this;
  }

  /**
   * Space between neighbouring cells, in pixels.
   */
  public LetterLayout setSpacing(int spacing) {
    return setSpacing(spacing, spacing);
  }

  public LetterLayout setSpacing(int horizontal, int vertical) {
    hgap = horizontal;
    vgap = vertical;
    return this;
  }

  /**
   * When on, every layout pass prints the column widths and row heights.
   */
  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public void addLayoutComponent(String name, Component comp) {
    letters.put(comp, name.charAt(0));
  }

  public void removeLayoutComponent(Component comp) {
    letters.remove(comp);
  }

  public Dimension preferredLayoutSize(Container parent) {
    return arrange(parent, false, false);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return arrange(parent, true, false);
  }

  public void layoutContainer(Container parent) {
    arrange(parent, false, true);
  }

  /**
   * Works out the size the container needs and, if place is set, sets the components' bounds.
   */
  private Dimension arrange(Container parent, boolean minimum, boolean place) {
    Insets insets = parent.getInsets();
    int left = insets.left + border, top = insets.top + border;
    int right = insets.right + border, bottom = insets.bottom + border;
    Rectangle inner = place ? new Rectangle(left, top, parent.getWidth() - left - right, parent.getHeight() - top - bottom) : null;
    Component[] components = parent.getComponents();
    Dimension used;
    if (mode == Mode.LETTERS)
      used = arrangeLetters(components, minimum, inner);
    else if (mode == Mode.FORM)
      used = arrangeForm(components, minimum, inner);
    else
      used = arrangeLine(components, minimum, inner);
    return new Dimension(used.width + left + right, used.height + top + bottom);
  }

  /**
   * What a component asks for: its preferred size, but at least its minimum size. Invisible
   * components ask for nothing.
   */
  private static Dimension want(Component c, boolean minimum) {
    if (!c.isVisible()) return new Dimension();
    Dimension min = c.getMinimumSize();
    if (minimum) return min;
    Dimension pref = c.getPreferredSize();
    return new Dimension(Math.max(pref.width, min.width), Math.max(pref.height, min.height));
  }

  private Dimension arrangeLetters(Component[] components, boolean minimum, Rectangle inner) {
    List<Character> keys = new ArrayList<Character>(rects.keySet());
    int[][] rowSpans = new int[keys.size()][], colSpans = new int[keys.size()][];
    int[] wantW = new int[keys.size()], wantH = new int[keys.size()];
    for (int k = 0; k < keys.size(); k++) {
      int[] r = rects.get(keys.get(k));
      rowSpans[k] = new int[] { r[0], r[2] };
      colSpans[k] = new int[] { r[1], r[3] };
    }
    for (Component c : components) {
      int k = keys.indexOf(letters.get(c));
      if (k < 0) continue;
      Dimension d = want(c, minimum);
      wantW[k] = Math.max(wantW[k], d.width);
      wantH[k] = Math.max(wantH[k], d.height);
    }
    int[] colW = cellSizes(cols, colSpans, wantW, hgap, inner == null ? -1 : inner.width);
    int[] rowH = cellSizes(rows, rowSpans, wantH, vgap, inner == null ? -1 : inner.height);
    if (inner != null) {
      int[] colX = starts(colW, inner.x, hgap), rowY = starts(rowH, inner.y, vgap);
      for (Component c : components) {
        int[] r = rects.get(letters.get(c));
        if (r == null) continue;
        c.setBounds(colX[r[1]], rowY[r[0]], colX[r[3]] + colW[r[3]] - colX[r[1]], rowY[r[2]] + rowH[r[2]] - rowY[r[0]]);
      }
      if (debug)
        System.out.println("LetterLayout " + Arrays.toString(lines) + ": column widths " + Arrays.toString(colW)
            + ", row heights " + Arrays.toString(rowH));
    }
    return new Dimension(total(colW, hgap), total(rowH, vgap));
  }

  /**
   * Sizes of the n cells along one axis. spans[l] = {first, last} cell of letter l, wanted[l] = what
   * its components ask for. available < 0 asks for the preferred sizes; otherwise the stretching
   * cells share what the fixed cells and gaps leave of available.
   */
  private static int[] cellSizes(int n, int[][] spans, int[] wanted, int gap, int available) {
    boolean[] stretch = new boolean[n];
    Arrays.fill(stretch, true);
    for (int[] s : spans)
      if (s[0] == s[1]) stretch[s[0]] = false;
    int stretching = 0;
    for (boolean s : stretch)
      if (s) stretching++;
    if (stretching == 0) {
      Arrays.fill(stretch, true);
      stretching = n;
    }
    int[] size = new int[n];
    // Letters on fixed cells only: spread what the cells lack evenly over the letter's cells.
    for (int l = 0; l < spans.length; l++) {
      int from = spans[l][0], to = spans[l][1], missing = wanted[l] - gap * (to - from);
      boolean fixed = true;
      for (int i = from; i <= to; i++) {
        fixed &= !stretch[i];
        missing -= size[i];
      }
      if (fixed && missing > 0)
        for (int i = from; i <= to; i++)
          size[i] += missing / (to - from + 1) + (i - from < missing % (to - from + 1) ? 1 : 0);
    }
    // Letters on stretching cells: all stretching cells are equal, as big as the neediest letter needs.
    int unit = 0;
    for (int l = 0; l < spans.length; l++) {
      int from = spans[l][0], to = spans[l][1], missing = wanted[l] - gap * (to - from), count = 0;
      for (int i = from; i <= to; i++)
        if (stretch[i]) count++;
        else missing -= size[i];
      if (count > 0) unit = Math.max(unit, (missing + count - 1) / count);
    }
    int rest = 0;
    if (available >= 0) {
      int left = available - gap * (n - 1);
      for (int i = 0; i < n; i++)
        if (!stretch[i]) left -= size[i];
      left = Math.max(0, left);
      unit = left / stretching;
      rest = left % stretching;
    }
    for (int i = 0; i < n; i++)
      if (stretch[i]) size[i] = unit + (rest-- > 0 ? 1 : 0);
    return size;
  }

  private static int[] starts(int[] sizes, int start, int gap) {
    int[] result = new int[sizes.length];
    for (int i = 0; i < sizes.length; i++) {
      result[i] = start;
      start += sizes[i] + gap;
    }
    return result;
  }

  private static int total(int[] sizes, int gap) {
    int sum = Math.max(0, sizes.length - 1) * gap;
    for (int s : sizes)
      sum += s;
    return sum;
  }

  /**
   * Stalactite (a column) or row: visible components one after the other at their wanted sizes.
   */
  private Dimension arrangeLine(Component[] components, boolean minimum, Rectangle inner) {
    boolean column = mode == Mode.STALACTITE;
    int length = 0, thickness = 0, count = 0;
    for (Component c : components) {
      if (!c.isVisible()) continue;
      Dimension d = want(c, minimum);
      length += (count++ > 0 ? (column ? vgap : hgap) : 0) + (column ? d.height : d.width);
      thickness = Math.max(thickness, column ? d.width : d.height);
    }
    if (inner != null) {
      int x = inner.x + Math.max(0, (int) ((inner.width - length) * alignment));
      int y = column ? inner.y : inner.y + (inner.height - thickness) / 2;
      for (Component c : components) {
        if (!c.isVisible()) continue;
        Dimension d = want(c, minimum);
        if (column) {
          c.setBounds(inner.x, y, inner.width, d.height);
          y += d.height + vgap;
        } else {
          c.setBounds(x, y, d.width, thickness);
          x += d.width + hgap;
        }
      }
    }
    return column ? new Dimension(thickness, length) : new Dimension(length, thickness);
  }

  private Dimension arrangeForm(Component[] components, boolean minimum, Rectangle inner) {
    int leftW = 0, rightW = 0, spanW = 0, height = 0;
    for (int i = 0; i < components.length; i += 2) {
      Dimension a = want(components[i], minimum);
      Component right = i + 1 < components.length ? components[i + 1] : null;
      if (right == null || right instanceof Dummy) {
        spanW = Math.max(spanW, a.width);
        height += a.height + vgap;
      } else {
        Dimension b = want(right, minimum);
        leftW = Math.max(leftW, a.width);
        rightW = Math.max(rightW, b.width);
        height += Math.max(a.height, b.height) + vgap;
      }
    }
    if (inner != null) {
      // The left column width is known only after the first loop.
      int y = inner.y;
      for (int i = 0; i < components.length; i += 2) {
        Dimension a = want(components[i], minimum);
        Component right = i + 1 < components.length ? components[i + 1] : null;
        if (right == null || right instanceof Dummy) {
          components[i].setBounds(inner.x, y, inner.width, a.height);
          y += a.height + vgap;
        } else {
          int h = Math.max(a.height, want(right, minimum).height);
          components[i].setBounds(inner.x, y, leftW, h);
          right.setBounds(inner.x + leftW + hgap, y, inner.width - leftW - hgap, h);
          y += h + vgap;
        }
      }
    }
    return new Dimension(Math.max(spanW, leftW + hgap + rightW), Math.max(0, height - vgap));
  }
}
