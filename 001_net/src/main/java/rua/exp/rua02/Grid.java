/*
 * Builds a Swing panel of labelled text fields, w per line, with an optional full-width bottom
 * component, and grows by one line whenever a field in the last line is edited. Each entry's
 * document listener routes edits to fieldChanged, which appends a line, rebuilds the whole letter
 * layout, restores focus and then notifies the registered GridListeners. Fields, labels and hint
 * widgets sit in parallel lists indexed by field number, line k holding fields k*w to k*w+w-1. The
 * multiLine, hints and box height settings must be set before make or reset, because entries are
 * built from them. toTree reads the texts back flat, without trailing empty lines.
 */
package rua.exp.rua02;

import cytaren.util.LetterLayout;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.welvano.tb.tb01.crispengine.modules.LetterShift;

/**
 * a grid of labelled text fields that grows by one line whenever the last
 * line is edited
 */
public class Grid extends JPanel {
  /**
   * Parallel lists indexed by field number; hints, hintPanels and hintButtons are filled only if
   * withHints was set when the entries were made.
   */
  private List<JTextComponent> fields;
  private List<JLabel> hints;
  private List<JPanel> hintPanels;
  private List<JButton> hintButtons;
  private ArrayList<JLabel> labels;
  private JComponent bottomComponent;
  private boolean multiLine;
  private boolean withHints;
  private final int initialLines = 1;

  private List<GridListener> gridListeners = new ArrayList<GridListener>();
  /**
   * Fields per line; every index formula below steps or divides by it.
   */
  protected int w = 2;
  private int boxHeight = 50;
  private boolean debug = false;

  public Grid() {
    init();
  }

  private void init() {
    fields = new ArrayList<JTextComponent>();
    labels = new ArrayList<JLabel>();
    hints = new ArrayList<JLabel>();
    hintPanels = new ArrayList<JPanel>();
    hintButtons = new ArrayList<JButton>();
  }

  /**
   * Builds only the first line; further lines come from addOneLine as the last line gets edited.
   */
  public void make() {
    int lines = initialLines;
    final int n = lines * w;

    for (int i = 0; i < n; i++)
      makeEntry(n, i);

    relayout(lines, n, 0);
  }

  /**
   * Discards all fields, their text and all labels, including ones set through setLabel, then
   * rebuilds a single empty line.
   */
  public void reset() {
    init();
    make();
    repaint();
    fields.get(0).requestFocusInWindow();
  }

  private void relayout(int lines, int n, int addFromIndex) {
    // Layout rows: one per line, then a row of '*' keys for the bottom component, then two blank
    // rows.
    String[] layout = new String[lines + 3];
    for (int i = 0; i < lines; i++) {
      String s = "";
      for (int x = 0; x < w; x++) {
        // Each column gets a one-cell lowercase key for the label and the matching uppercase key
        // twice, so a field is twice as wide as its label; the key number i * w + x equals the
        // field index, which the add loop below relies on.
        final String a = LetterShift.intToLetter(LetterShift.letterToInt("a") + i * w + x);
        final String A = LetterShift.intToLetter(LetterShift.letterToInt("A") + i * w + x);
        s += a;
        s += A;
        s += A;
      }
      layout[i] = s;
      if (debug)
        System.out.println(s);
    }
    layout[lines] = StringUtil.repeat(w * 3, '*');
    String s = StringUtil.repeat(w * 3, ' ');
    layout[lines + 2] = s;
    layout[lines + 1] = s;
    // Every relayout removes and re-adds all components, which is why the bottom component is
    // added again afterwards.
    removeAll();
    LetterLayout letterLayout = new LetterLayout(layout).setBorder(10);
    letterLayout.setDebug(debug);
    setLayout(letterLayout);
    for (int i = 0; i < n; i++) {
      add(LetterShift.intToLetter(LetterShift.letterToInt("a") + i), labels.get(i));
      add(LetterShift.intToLetter(LetterShift.letterToInt("A") + i), componentToAdd(i));
    }
    addBottomComponent();

    revalidate();
  }

  private void makeEntry(final int n, final int i) {
    final JTextComponent field;
    if (multiLine)
      field = new JTextArea();
    else
      field = new JTextField();
    fields.add(field);
    // Any edit, including a programmatic setText, reaches fieldChanged with this entry's index.
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        fieldChanged(i);
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        fieldChanged(i);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        fieldChanged(i);
      }
    });

    // A label is made only when it is missing or still the "?" placeholder from setLabel, so
    // labels set before the entry exists survive.
    if (i >= labels.size() || labels.get(i).getText().equals("?")) {
      String text = makeLabel(n, i);
      if (i >= labels.size()) {
        JLabel label = new JLabel(text);
        label.setVerticalAlignment(SwingConstants.TOP);
        labels.add(label);
      } else
        labels.get(i).setText(text);
    }

    if (withHints) {
      JLabel hint = new JLabel(" ");
      hints.add(hint);
      JPanel hintPanel = new JPanel(new LetterLayout("hhO"));
      hintPanel.add("h", hint);

      final JButton hintButton = new JButton("OK");
      // OK copies the hint into the field and clears the hint, which also hides the button.
      hintButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          setText(i, hint.getText());
          setHint(i, "");
        }
      });
      hintButton.setVisible(false);
      hintButtons.add(hintButton);
      hintPanel.add("O", hintButton);
      hintPanels.add(hintPanel);
    }
  }

  /**
   * For example, with w = 2 and n = 4 the labels are "If", "converts to", "and", "converts to";
   * with w = 3, the middle column gets "with".
   */
  public String makeLabel(final int n, final int i) {
    final int x = i % w;
    String text;
    if (i == 0)
      text = "If";
    else if (x == 0)
      text = "and";
    else if (i == n - w)
      text = "then";
    else if (x == w - 1)
      text = "converts to";
    else if (x == 1)
      text = "with";
    else
      text = "and";
    return text;
  }

  private void fieldChanged(int i) {
    final int n = numFields();
    // An edit in the last line appends a line, and focus is set again because relayout removed and
    // re-added that field.
    if (i >= n - w) {
      addOneLine();
      focusField(i);
    }
    for (GridListener listener : gridListeners) {
      // Each listener runs in its own try, so one that throws stops neither the others nor the
      // edit.
      try {
        listener.fieldChanged(i);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  public void addOneLine() {
    final int n = numFields();
    // New entries are labelled for the new total n + w; for example, with w = 2 and 4 fields,
    // entries 4 and 5 are made and 3 lines are laid out.
    for (int x = 0; x < w; x++)
      makeEntry(n + w, n + x);
    relayout(n / w + 1, n + w, n);
  }

  private void focusField(final int i) {
    JTextComponent field = fields.get(i);
    field.requestFocus();
    // Scrolls to the panel's bottom edge so that, inside a scroll pane, the newly appended line
    // becomes visible.
    scrollRectToVisible(new Rectangle(0, getHeight() - 1, 10, 1));
  }

  private JComponent componentToAdd(final int i) {
    final JComponent c;
    // Text areas go into a scroll pane at least boxHeight tall; with hints, the field is stacked
    // above its hint row.
    if (fields.get(i) instanceof JTextArea) {
      final JScrollPane scrollPane = new JScrollPane(fields.get(i));
      scrollPane.setMinimumSize(new Dimension(50, boxHeight));
      c = scrollPane;
    } else
      c = fields.get(i);
    if (!withHints)
      return c;
    else {
      JPanel p = new JPanel(new LetterLayout("I", "H").setSpacing(5));
      p.add("I", c);
      p.add("H", hintPanels.get(i));
      return p;
    }
  }

  public void addGridListener(GridListener listener) {
    gridListeners.add(listener);
  }

  public int numFields() {
    return fields.size();
  }

  public String getText(int i) {
    return fields.get(i).getText();
  }

  public void setText(int i, String text) {
    fields.get(i).setText(text);
  }

  public void setLabel(int i, String text) {
    // Pads with "?" labels so indices beyond the current entries can be labelled before they are
    // made.
    while (i >= labels.size())
      labels.add(new JLabel("?"));
    labels.get(i).setText(text);
  }

  public void setBottomComponent(JComponent component) {
    // The component is placed under the '*' key, the full-width row below the fields.
    if (bottomComponent != null)
      remove(bottomComponent);
    bottomComponent = component;
    addBottomComponent();
  }

  private void addBottomComponent() {
    if (bottomComponent != null)
      add("*", bottomComponent);
  }

  /**
   * Only entries built afterwards read this flag, so set it before make or reset; the same holds
   * for setWithHints.
   */
  public void setMultiLine(boolean multiLine) {
    this.multiLine = multiLine;
  }

  public void setWithHints(boolean withHints) {
    this.withHints = withHints;
  }

  public void setHint(int i, String text) {
    if (!withHints)
      return;
    hints.get(i).setText(text);
    // The OK button appears only for a non-empty hint that differs from the field's current text.
    hintButtons.get(i).setVisible(text.length() != 0 && !text.equals(getText(i)));
  }

  public int numLines() {
    return fields.size() / w;
  }

  public Tree toTree() {
    Tree tree = new Tree();

    // drop trailing empty lines
    int n = fields.size();
    // Only trailing all-empty lines are dropped; for example, w = 2 with texts "x", "y", "", ""
    // yields just x and y, while empty fields in earlier lines are kept.
    while (n >= w && lineIsEmpty(n / w - 1))
      n -= w;
    for (int i = 0; i < n; i++)
      tree.addUnquotedString(getText(i));

    return tree;
  }

  private boolean lineIsEmpty(int i) {
    for (int x = 0; x < w; x++)
      if (getText(i * w + x).length() > 0)
        return false;
    return true;
  }

  public void setWidth(int width) {
    // Changing the width rebuilds the grid, losing all entered text.
    w = width;
    reset();
  }

  public void setBoxHeight(int boxHeight) {
    this.boxHeight = boxHeight;
  }

  public int getW() {
    return w;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }
}
