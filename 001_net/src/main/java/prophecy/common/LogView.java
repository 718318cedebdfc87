package prophecy.common;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A read-only text area that lines are appended to, scrolled to the newest line.
 */
public class LogView extends JScrollPane {
    private final JTextArea textArea = new JTextArea();

    public LogView() {
        textArea.setEditable(false);
        setViewportView(textArea);
    }

    /**
     * May be called from any thread; the line is added on the Swing event thread, in call order.
     */
    public void println(final String s) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.append(s + "\n");
                textArea.setCaretPosition(textArea.getDocument().getLength());
            }
        });
    }
}
