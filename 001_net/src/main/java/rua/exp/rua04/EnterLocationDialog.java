/*
 * Window that shows a Wi-Fi scan listing next to the inferred location and lets the user confirm
 * or correct it. The caller listens on saveTrigger, which fires from the save button or from Enter
 * in the location field, and then reads getCorrectedLocation. The Yes/No radio pair decides the
 * answer: with Yes the trimmed text field is returned, with No the fixed no-networks marker from
 * LocationDetector. The text field is enabled only while Yes is selected.
 */
package rua.exp.rua04;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.ObjectUtil;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.gui.Form;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;

public class EnterLocationDialog extends ProphecyFrame {

    private final JTextField tfLocation;
    public Trigger saveTrigger = new Trigger();
    private final JButton btnSave;
    private final JRadioButton rbYes;
    private JRadioButton rbNo;

    EnterLocationDialog(MiniDB db, String inferredLocation, String listing) {

        setTitle("Correct current location");
        setSize(600, 450);
        TinyBrainUtils.handleWindowPosition(db, this);

        JPanel mainPanel = LetterLayout.newPanel("L", "L", "F");

        // display the network listing
        final JTextArea taScanResults = new JTextArea(listing == null ? "" : listing);
        mainPanel.add("L", GUIUtil.withTitle("Here is the result of the Wi-Fi scan:", new JScrollPane(taScanResults)));

        Form form = new Form();

        // are there wifi networks?
        rbYes = new JRadioButton("Yes");
        rbNo = new JRadioButton("No");
        ButtonGroup yesNo = new ButtonGroup();
        yesNo.add(rbYes);
        yesNo.add(rbNo);
        form.addRow("Are there any Wi-Fi networks listed in the scan report above?", new Line(rbYes, rbNo));

        // let user modify the location
        String value = String.valueOf(inferredLocation);
        // String.valueOf turns a null inferred location into the text "null", which then also
        // prefills the field.
        form.addRow("I thought the location is:", new JBetterLabel(value));
        tfLocation = new JTextField(value);
        form.addRow("So where are you really?", tfLocation);

        // save/update the location
        btnSave = new JButton("Save this information");
        form.addRow("", new Line(btnSave));

        form.addRow(new JPanel());

        // enable saving the modified location
        ActionListener save = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveTrigger.trigger();
            }
        };
        btnSave.addActionListener(save);
        tfLocation.addActionListener(save);

        (!ObjectUtil.equals(inferredLocation, LocationDetector.NO_NETWORKS_FOUND) ? rbYes : rbNo).setSelected(true);
        // The initial choice follows the guess: No is preselected only when the inferred location
        // equals the no-networks marker. A listener on rbYes alone is enough, because selecting
        // either button of the group changes rbYes's state.
        rbYes.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                updateStates();
            }
        });
        // Applies the preselection to the text field once, since the listener only reacts to later
        // changes.
        updateStates();

        mainPanel.add("F", form);

        getContentPane().add(GUIUtil.withInset(mainPanel));
    }

    private void updateStates() {
        boolean yes = rbYes.isSelected();
        tfLocation.setEnabled(yes);
    }

    /**
     * A save with No selected discards whatever was typed, so the stored value is exactly
     * LocationDetector.NO_NETWORKS_FOUND.
     */
    public String getCorrectedLocation() {
        return rbYes.isSelected()? tfLocation.getText().trim() : LocationDetector.NO_NETWORKS_FOUND;
    }
}
