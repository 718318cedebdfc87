/*
 * Swing window for solving a test case live. It loads one test-case snippet, shows its text in the
 * upper editor and the user's solution in the lower one, and re-verifies after every edit to
 * either area. Verification hands both texts to PitcherCore. The result colours the solution area
 * green or red and enables the upload button only while verified. Upload opens a SolutionDialog
 * prefilled with the current code. The constructor loads the snippet before building any UI.
 */
package net.welvano.tb.tb12;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.ScalingSplitPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.tb11.PitchResult;
import net.welvano.tb.tb11.PitcherCore;

import prophecy.common.Prophecy;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.RightAlignedLine;

public class LiveCoding {
    /**
     * Snippet loaded at start; also shown in the frame and dialog titles.
     */
    private final long testCaseID = 79L;
    /**
     * Pixel inset around both text areas.
     */
    private final int textAreaInset = 4;
    private ServerConnection serverConnection = new ServerConnection();
    private final JTextArea textArea;
    private final Snippet testCase;
    private final JFrame frame;
    private final JComponent colorComponent;
    private final JButton btnUploadSolution;

    public static void main(String[] args) throws IOException {
        Prophecy.initWithUI();
        new LiveCoding();
    }

    public LiveCoding() throws IOException {
        // Loaded synchronously because the title and the upper editor need testCase.name and
        // testCase.text; an IOException here aborts construction.
        testCase = serverConnection.loadSnippetFull(testCaseID);
        frame = new JFrame("Live Coding for test case #" + testCaseID + " (" + testCase.name + ")");
        frame.setSize(600, 600);
        GUIUtil.centerOnScreen(frame);
        textArea = new JTextArea();
        // This area is editable and also triggers checks, so the test can be changed live against
        // the same solution.
        JTextArea textAreaTestCase = new JTextArea(testCase.text);
        ScalingSplitPane splitPane = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.5);
        splitPane.setTopComponent(makeTitle(
                "Test case",
                GUIUtil.withInset(new JScrollPane(GUIUtil.withInset(textAreaTestCase, textAreaInset, Color.white)))
        ));
        JPanel bottomComponent = new JPanel(new LetterLayout("T", "T", "B").setBorder(0).setSpacing(0));
        colorComponent = GUIUtil.withInset(new JScrollPane(GUIUtil.withInset(textArea, textAreaInset, Color.white)));
        bottomComponent.add("T", colorComponent);
        btnUploadSolution = new JButton("Upload solution...");
        // Disabled until a check passes; showResult keeps it in step with the latest result.
        btnUploadSolution.setEnabled(false);
        btnUploadSolution.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                uploadSolution();
            }
        });
        RightAlignedLine buttons = new RightAlignedLine(btnUploadSolution);
        buttons.setOpaque(false);
        bottomComponent.add("B", GUIUtil.withInset(buttons, 10));
        splitPane.setBottomComponent(makeTitle(
                "Your solution",
                bottomComponent
        ));
        frame.getContentPane().add(splitPane);
        // One callback serves both text areas, so a change in either reruns the full check.
        Runnable check = new Runnable() {
            public void run() {
                check();
            }
        };
        GUIUtil.addDocumentListener(textAreaTestCase, check);
        GUIUtil.addDocumentListener(textArea, check);
        // Starts in the unverified state, so the area is red before the first edit.
        showResult(false);
        GUIUtil.showMainFrame(frame);
        GUIUtil.requestFocus(textArea);
    }

    private void uploadSolution() {
        SolutionDialog dialog = new SolutionDialog();
        dialog.setTitle("A solution for #" + testCaseID + " (" + testCase.name + ")");
        dialog.setCode(textArea.getText());
        // Stated as verified because the button is enabled only while the last check on the
        // current text passed.
        dialog.setComment("Solution verified at time of uploading.");
        dialog.setPublic(true);
        GUIUtil.showFrame(dialog);
    }

    private JComponent makeTitle(String title, JComponent component) {
        return GUIUtil.withTitle(
                GUIUtil.withInset(new JBetterLabel(title), 0, 10, 0, 10),
                component
        );
    }

    private void check() {
        String solution = textArea.getText();
        // A new ServerConnection and PitcherCore are built for every check, that is, once per
        // edit.
        PitcherCore pitcherCore = new PitcherCore(new ServerConnection());
        PitchResult pitchResult = pitcherCore.verify(solution, testCase.text);
        showResult(pitchResult.verified);
    }

    private void showResult(boolean verified) {
        // Colours the wrapper around the white inset, so the result shows as a coloured frame.
        colorComponent.setBackground(verified ? Color.green : Color.red);
        btnUploadSolution.setEnabled(verified);
    }
}
