/*
 * Keeps previously entered lines, newest first, and completes typed text from them. The
 * constructor loads the list from the file once. suckUp moves the entered line to the front and
 * rewrites the whole file. installSimpleAutoComplete hooks a field so that, after each insertion,
 * complete runs later on the event thread. The completing flag is shared between the listener and
 * complete, so the text that complete sets does not start another completion.
 */
package net.welvano.tb.tb16;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import prophecy.common.MemoryDir;

/**
 * The lines entered before (~/.tinybrain/autocomplete.txt, newest first), to complete what is typed.
 */
public class AutoCompleteDB {
    private final File file = MemoryDir.get("autocomplete.txt");
    private final List<String> lines = new ArrayList<String>();
    /**
     * True only while complete calls setText, so the insertUpdate fired by that setText does not
     * queue another completion.
     */
    private boolean completing;

    public AutoCompleteDB() {
        try {
            String text = FileUtil.loadTextFile(file, "");
            // "".split("\n") gives one empty string, so without this check an empty file would
            // load as one empty line.
            if (!text.isEmpty()) lines.addAll(Arrays.asList(text.split("\n")));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Remembers the field's text as the newest line. */
    public void suckUp(JTextField field) {
        String line = field.getText().trim();
        if (line.isEmpty()) return;
        // Removing before adding keeps each line once: entering "b" with lines [a, b, c] gives [b,
        // a, c].
        lines.remove(line);
        lines.add(0, line);
        try {
            FileUtil.saveTextFile(file, String.join("\n", lines));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** When something is typed, completes it to the newest line it begins, the completion selected
     * (so typing on replaces it). */
    public void installSimpleAutoComplete(final JTextField field) {
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                if (completing) return;
                // Deferred because a Swing document may not be changed from inside its own change
                // notification.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        complete(field);
                    }
                });
            }

            public void removeUpdate(DocumentEvent e) {
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    private void complete(JTextField field) {
        String typed = field.getText();
        // Only completes when the caret is at the end, so editing in the middle of the text is
        // left alone.
        if (field.getCaretPosition() != typed.length()) return;
        for (String line : lines)
            if (line.length() > typed.length() && line.startsWith(typed)) {
                completing = true;
                field.setText(line);
                completing = false;
                // Selecting does not change the document, so it fires no insertUpdate and can come
                // after the flag is reset.
                field.select(typed.length(), line.length());
                return;
            }
    }
}
