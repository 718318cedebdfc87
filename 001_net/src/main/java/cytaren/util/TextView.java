package cytaren.util;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * Shows HTML text read-only and scrollable. Its right-click menu copies textToCopy() to the
 * clipboard.
 */
public class TextView extends JPanel {
  private final JEditorPane editorPane = new JEditorPane("text/html", "");

  public TextView(String html) {
    super(new BorderLayout());
    editorPane.setEditable(false);
    editorPane.setText(html);
    editorPane.setCaretPosition(0);
    add(new JScrollPane(editorPane));
    new PopupMenuHelper() {
      @Override
      public void fillMenu(JPopupMenu menu, Point menuLocation) {
        menu.add(new AbstractAction("Copy text") {
          public void actionPerformed(ActionEvent e) {
            SwingUtil.copyTextToClipboard(textToCopy());
          }
        });
      }
    }.install(editorPane);
  }

  /**
   * The shown text without markup, line breaks kept. Views made from escaped plain text override
   * this to return the original.
   */
  public String textToCopy() {
    Document document = editorPane.getDocument();
    StringBuilder buf = new StringBuilder();
    ElementIterator elements = new ElementIterator(document);
    try {
      for (Element e = elements.first(); e != null; e = elements.next())
        if (e.isLeaf())
          // The document holds a br as a space.
          buf.append(e.getAttributes().getAttribute(StyleConstants.NameAttribute) == HTML.Tag.BR ? "\n"
              : document.getText(e.getStartOffset(), e.getEndOffset() - e.getStartOffset()));
    } catch (BadLocationException e) {
      throw new RuntimeException(e);
    }
    return buf.toString().replace('\u00a0', ' ').trim();
  }

  /**
   * Same job as StringUtil.nlToBrWithIndent: line breaks become br tags, leading spaces stay.
   */
  public static String nlToBrWithIndent(String s) {
    return StringUtil.nlToBrWithIndent(s);
  }
}
