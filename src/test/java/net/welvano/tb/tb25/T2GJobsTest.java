/*
 * Drives tb25's Swing programs through their own frames, finding components by frame title, type
 * and text. Lookups are retried for about ten seconds because frames and labels appear
 * asynchronously. Component trees are read on the event dispatch thread through invokeAndWait
 * while the test thread waits. In the Text2GUI test, descriptions are typed into the text field
 * and the status label is read back; suggest needs a fresh unsolved description before it opens
 * the Coder View, enters code and saves it. The other tests use the in-process local brain and
 * capture the sample programs' standard output.
 */
package net.welvano.tb.tb25;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import snippets.Stdout;

/** The programs of tb25, worked as their users would (a local brain in this JVM stands for the brain). */
public class T2GJobsTest {
    /**
     * Collects every component, depth first with the frame itself first, from all showing frames
     * with exactly this title; if several frames match, all their components are collected.
     */
    static List<Component> components(String frameTitle) throws Exception {
        List<Component> list = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && f.getTitle().equals(frameTitle)) collect(f, list);
        });
        return list;
    }

    /**
     * Adds the component before its children, so a later match in the list lies deeper or further
     * right in the tree.
     */
    static void collect(Component c, List<Component> list) {
        list.add(c);
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child, list);
    }

    /**
     * Retries 50 times with 200 ms pauses, about 10 s, and returns the first match in traversal
     * order. A null text accepts any component of the type; otherwise a match that is not a JLabel
     * is cast to AbstractButton to read its text, so only labels or buttons may be looked up by
     * text.
     */
    static <T> T find(String frameTitle, Class<T> type, String text) throws Exception {
        for (int i = 0; i < 50; i++, Thread.sleep(200))
            for (Component c : components(frameTitle))
                if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText())))
                    return type.cast(c);
        throw new AssertionError("no " + type.getSimpleName() + " " + text + " in " + frameTitle);
    }

    /**
     * The status is the text of the last label, in traversal order, that contains "task"; an empty
     * string means no such label was found.
     */
    static String statusAfter(JTextField field, String description) throws Exception {
        SwingUtilities.invokeAndWait(() -> { field.setText(description); field.postActionEvent(); });
        String[] status = {""};
        for (Component c : components("Text2GUI 0.2 Preview"))
            if (c instanceof JLabel && ((JLabel) c).getText().contains("task")) status[0] = ((JLabel) c).getText();
        return status[0];
    }

    /** A colour is solved by ColorToJava; suggested code that doesn't compile shows the error. */
    @Test
    public void text2guiShowsSolutionsAndErrors() throws Exception {
        String title = "Text2GUI 0.2 Preview";
        // main with null opens the frame, and find waits for its text field to show.
        Text2GUI.main(null);
        JTextField field = find(title, JTextField.class, null);
        // Solving "red" must display a component, checked next for a red background.
        assertTrue(statusAfter(field, "red").contains("Triggerables found: 1. Component displayed"));
        boolean red = false;
        // |= keeps the flag true once any label in the frame has a red background.
        for (Component c : components(title)) red |= c instanceof JLabel && c.getBackground().equals(Color.red);
        assertTrue(red);
        suggest(field, "!janino return new javax.swing.JLabel(\"saved\");"); // saved code runs as "Try code" ran it
        find(title, JLabel.class, "saved");
        // JBotton is no class, so compiling fails and the frame must show a label reading Error.
        suggest(field, "return new JBotton();");
        find(title, JLabel.class, "Error");
    }

    private static void suggest(JTextField field, String code) throws Exception {
        // A nanoTime description is new and therefore unsolved, which is what makes the Suggest
        // button apply to it.
        assertTrue(statusAfter(field, "new " + System.nanoTime()).contains("Not solved yet"));
        // The click is queued with invokeLater so the test thread does not wait for it; find runs
        // first on the test thread and waits for the button.
        SwingUtilities.invokeLater(find("Text2GUI 0.2 Preview", AbstractButton.class, "Suggest one...")::doClick);
        List<Component> coder = new ArrayList<>();
        // This event is queued after the click, so the click's handler has already run; find0
        // checks only once.
        SwingUtilities.invokeAndWait(() -> collect(find0("Coder View"), coder));
        SwingUtilities.invokeAndWait(() -> {
            JTextArea answer = null;
            // The last text area in traversal order receives the code.
            for (Component c : coder) if (c instanceof JTextArea) answer = (JTextArea) c;
            answer.setText(code);
        });
        SwingUtilities.invokeAndWait(find("Coder View", AbstractButton.class, "Save this code")::doClick);
    }

    /**
     * Unlike find, it looks only once and casts the matching frame to JFrame.
     */
    static JFrame find0(String title) {
        for (Frame f : Frame.getFrames()) if (f.isShowing() && f.getTitle().equals(title)) return (JFrame) f;
        throw new AssertionError(title);
    }

    @Test
    public void showLatestCodeListsTheNewestSubmissionFirst() throws Exception {
        // The code is submitted before ShowLatestCode runs, so it is the newest submission.
        net.welvano.tb.tb15.LocalBrain.startInProcessIfNotThere();
        T2GClient client = T2GUtil.connectToLocal();
        String desc = "a label " + System.nanoTime();
        client.submitCode(T2GTest.code(desc));
        client.disconnect();
        String out = Stdout.of(() -> ShowLatestCode.main(null));
        String listed = out.substring(out.indexOf("Latest code:\n")); // brain traffic of this JVM goes between
        // Skipping 3 characters past the first newline and two spaces after the heading lands on
        // the first entry's description.
        assertTrue(listed, listed.substring(listed.indexOf("\n  ") + 3).startsWith(desc + "\n"));
    }

    @Test
    public void janinoAndDirectJavaProgramsMakeTheirComponents() throws Exception {
        String out = Stdout.of(() -> JaninoSwingTest2.main(null));
        assertTrue(out.startsWith("Result: javax.swing.JScrollPane["));
        DirectJavaGUITest.main(null);
        // An empty text matches the label that has no text.
        assertEquals(Color.green, find("A surface", JLabel.class, "").getBackground());
        assertTrue(find0("A surface").getWidth() >= 300); // an empty label is 0x0
    }
}
