/*
 * Text2GUI front end with a description text area on top, an output panel below, and a button that
 * opens a CoderView for writing matching code. The constructor shows the frame and then asks for a
 * user name; a cancelled or blank answer disposes the frame. Saving in the CoderView connects on
 * first use, submits the code, renders it into the output panel and closes the dialog. The user
 * name is kept in ClassData so the prompt is prefilled next time.
 */
package net.welvano.tb.tb25;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.StringUtil;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import net.welvano.tb.tb02.Air;

import prophecy.common.ClassData;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.SingleComponentPanel;

public class T2G3 {

    private final SingleComponentPanel outputPanel;

    private final ClassData classData = ClassData.get(this);
    /**
     * Null if the prompt was cancelled, otherwise the trimmed name, which is stored with every
     * submission.
     */
    String userName;
    private final ProphecyFrame frame = new ProphecyFrame("Text2GUI 0.3");
    private final JBetterLabel lblUserName;
    private final JTextArea textArea;
    /**
     * Created on the first save and reused for later ones.
     */
    private T2GClient client;

    public T2G3() {
        textArea = new JTextArea();
        textArea.setFont(GUIUtil.getCourierFont());
        outputPanel = new SingleComponentPanel();
        lblUserName = new JBetterLabel(" ", SwingConstants.RIGHT);

        JPanel topPanel = new JPanel(new LetterLayout("T", "T", "U"));
        topPanel.add("T", new JScrollPane(textArea));
        topPanel.add("U", lblUserName);

        // Two equal rows: the description area with the name label on top, the rendered result
        // below.
        JPanel gridPanel = new JPanel(new GridLayout(2, 1));
        gridPanel.add(topPanel);
        gridPanel.add(outputPanel);

        JPanel mainPanel = new JPanel(new LetterLayout("G", "G", "B").setBorder(10));
        JButton btnSubmitSuggestion = new JButton(new AbstractAction("Submit suggestion...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                submitSuggestion();
            }
        });
        mainPanel.add("B", new Line(btnSubmitSuggestion));
        mainPanel.add("G", gridPanel);
        frame.getContentPane().add(mainPanel);
        frame.setVisible(true);
        // Asked after the frame is visible, so the prompt has the frame as its parent.
        getUserName();
        // Cancel gives null, and a name of only spaces is trimmed to empty; either way the window
        // closes.
        if (userName == null || userName.length() == 0)
            frame.dispose();
    }

    private void submitSuggestion() {
        final CoderView dialog = new CoderView(Air.getMiniDB(), textArea.getText(), "");
        dialog.saveTrigger.addListener(new Runnable() {
            public void run() {
                try {
                    if (client == null)
                        client = T2GUtil.connect_04(false);
                    // The code ID and signature are left empty, and official is false; the real ID
                    // is the one submitCode returns.
                    T2GAPI.Code code = new T2GAPI.Code("", dialog.getQuestion(), dialog.getAnswer(), userName, "", false, System.currentTimeMillis());
                    String codeID = client.submitCode(code);
                    // Renders from the same answer text that was just submitted, so the output
                    // panel shows what was stored.
                    Component component = T2GMiddleware.handlePlacement(T2GMiddleware.makeComponentFromJavaX(code.code));
                    outputPanel.setComponent(GUIUtil.withTitle(codeID + ": \"" + code.desc + "\"", component));
                    // The dialog closes only on success; on error it stays open with the user's
                    // text after the popup.
                    dialog.dispose();
                } catch (Throwable t) {
                    Errors.popup(t);
                }
            }
        });
        dialog.setVisible(true);
        dialog.focus();
    }

    private void getUserName() {
        if (userName == null)
            userName = classData.getString("userName");
        userName = JOptionPane.showInputDialog(frame, "Please enter your name to enter the Text2GUI experience:", StringUtil.unnull(userName));
        if (userName != null) {
            userName = userName.trim();
            // Saved even when empty after trimming, so a blank entry also replaces the stored
            // name.
            classData.setString("userName", userName);
            classData.save();
            lblUserName.setText("You are: " + userName);
        }
    }

    public static void main(String[] args) {
        new T2G3();
    }
}
