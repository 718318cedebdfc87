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
     * May be called from any thread, in call order. While the view is not on screen yet (e.g. a window still being
     * built off the event thread) the line is added at once, so the event thread never takes the text area's locks
     * against the building thread; afterwards it is added on the Swing event thread.
     */
    public void println(final String s) {
        if (!isDisplayable())
            append(s);
        else
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    append(s);
                }
            });
    }

    private void append(String s) {
        textArea.append(s + "\n");
        textArea.setCaretPosition(textArea.getDocument().getLength());
    }
}
