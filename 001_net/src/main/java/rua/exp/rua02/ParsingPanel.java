/*
 * Shows a text in a read-only styled pane and lets the user mark character ranges of it as
 * sections, which are shown by background colour: green for sections, yellow for the selected one,
 * and white once a section is deleted. A caret listener does the selection. On each caret change
 * it turns the previously selected section back to green, looks up the section under the caret and
 * paints that one yellow. Sections hold offsets into the current text, so replacing the text drops
 * them all. toTree and fromTree turn the text and its sections into a Tree and back.
 */
package rua.exp.rua02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.common.Section;

import prophecy.common.gui.EscapableDialog;

public class ParsingPanel extends JPanel {
	
	JTextPane textPane;
	private final JButton btnNewSection;
	/**
	 * Offsets into doc, kept in the order they were added until toTree sorts them in place by
	 * start.
	 */
	List<Section> sections = new ArrayList<Section>();
	private final StyledDocument doc;
	/**
	 * Three unnamed styles that differ only in background; they are applied with replace set to
	 * true, so each repaint overwrites a range's earlier colour.
	 */
	private Style styleWhite;
	private Style styleGreen;
	private Style styleYellow;
	/**
	 * The section now painted yellow; unmark reads it to know which range to turn back to green.
	 */
	private Section selectedSection;
	private JButton btnDeleteSection;

	private final JPanel controlPanel;
	
	ParsingPanel(final MiniDB db) {
		super(new LetterLayout("TTB").setBorder(10));

		textPane = new JTextPane();
		doc = textPane.getStyledDocument();
		styleWhite = doc.addStyle(null, null);
		StyleConstants.setBackground(styleWhite, Color.white);
		styleGreen = doc.addStyle(null, null);
		StyleConstants.setBackground(styleGreen, Color.green);
		styleYellow = doc.addStyle(null, null);
		StyleConstants.setBackground(styleYellow, Color.yellow);

		// Typing in the pane would shift characters without moving section offsets. Text changes
		// go only through the dialog, which resets the sections.
		textPane.setEditable(false);

		final JButton btnEditText = new JButton(new AbstractAction("Edit text...") {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
    				final JDialog dialog = new EscapableDialog(SwingUtilities.windowForComponent(ParsingPanel.this), "Edit text");			
    				dialog.setSize(400, 400);
    				TinyBrainUtils.handleWindowPosition(db, dialog);
    				
    				// The dialog edits a copy of the text, and the pane changes only when OK is
    				// pressed.
    				final JTextArea textArea = new JTextArea(getText());
    				JPanel buttons = new JPanel(LetterLayout.stalactite());
    				JButton btnOK = new JButton(new AbstractAction("OK") {
    					
    					@Override
    					public void actionPerformed(ActionEvent evt) {
			    			try {
            					// Changed text drops the sections, whose offsets refer to the old text.
            					if (!textArea.getText().equals(getText()))
            						setText(textArea.getText());
            					dialog.dispose();
			    			} catch (Throwable e) {
			    				Errors.report(e);
			    			}
    					}
    				});
    				buttons.add(btnOK);
    				dialog.getContentPane().setLayout(new LetterLayout("TTB").setBorder(10));
    				dialog.getContentPane().add("T", new JScrollPane(textArea));
    				dialog.getContentPane().add("B", buttons);
    				
    				dialog.setVisible(true);
    			} catch (Throwable e) {
    				Errors.report(e);
    			}				
			}
			
		});
		
		btnNewSection = new JButton(new AbstractAction("New section") {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// A caret with no selection gives start == end, so no section is made; selecting
				// offsets 3 to 9 makes a section of 6 characters.
				int start = textPane.getSelectionStart();
				int end = textPane.getSelectionEnd();
				if (end > start) {
					newSection(start, end);
				}
			}
		});

		btnDeleteSection = new JButton(new AbstractAction("Delete section") {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (selectedSection != null) {
					// removeSection paints the range white. Clearing selectedSection afterwards
					// stops a later unmark from painting the deleted range green again.
					removeSection(selectedSection);
					selectedSection = null;
				}
			}
		});
		
        textPane.getCaret().addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				updateButtons();
				
				int caret = textPane.getCaretPosition();
				// Returns the first match in list order, so where sections overlap the one earlier
				// in the list wins.
				Section section = findSectionAt(caret);
				// Must run before selectedSection is reassigned, or the old section would stay
				// yellow.
				unmark();
				selectedSection = section;
				if (section != null) {
					// For a section from 5 to 12 this repaints 7 characters, offsets 5 through 11.
					doc.setCharacterAttributes(section.start, section.end - section.start, styleYellow, true);
					btnDeleteSection.setEnabled(true);
				} else {
					btnDeleteSection.setEnabled(false);
				}
			}
		});
        
        controlPanel = new JPanel(LetterLayout.stalactite());
        controlPanel.add(btnEditText);
		controlPanel.add(btnNewSection);
		controlPanel.add(btnDeleteSection);
		// No selection exists yet, so New section starts disabled.
		updateButtons();

		add("T", GUIUtil.withTitle("Text to parse:", new JScrollPane(textPane)));
		add("B", controlPanel);
	}
	
	private void setText(String s) {
		try {
			// Sections are cleared before the text changes because their offsets would point into
			// the old text.
			sections.clear();
			selectedSection = null;
			doc.remove(0, doc.getLength());
			doc.insertString(0, s, null);
		} catch (BadLocationException e) {
			Errors.silentException(e);
		}
	}
	
	private String getText() {
		try {
			return doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			// Offsets 0 and getLength() are always in range for the document, so this checked
			// exception is turned into an unchecked one.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Does not clear selectedSection; each caller either reassigns it or clears it right
	 * afterwards.
	 */
	private void unmark() {
		if (selectedSection != null) {
			doc.setCharacterAttributes(selectedSection.start, selectedSection.end - selectedSection.start, styleGreen, true);
		}
	}
	
	private Section findSectionAt(int idx) {
		for (Section section : sections) {
			// Both ends are inclusive, so for a section from 5 to 12 a caret at 12, just after its
			// last character, still selects it.
			if (idx >= section.start && idx <= section.end) {
				return section;
			}
		}
		return null;
	}
	
	/**
	 * Callers pass start < end; the new section becomes selected and yellow, and the previously
	 * selected one turns green.
	 */
	private void newSection(int start, int end) {
		unmark();
		Section section = new Section(start, end);
		sections.add(section);
		selectedSection = section;
		doc.setCharacterAttributes(start, end - start, styleYellow, true);
		updateButtons();
	}
	
	private void removeSection(Section section) {
		sections.remove(section);
		doc.setCharacterAttributes(section.start, section.end - section.start, styleWhite, true);
	}
	
	/**
	 * Controls only New section; Delete section is enabled and disabled by the caret listener.
	 */
	private void updateButtons() {
		int start = textPane.getSelectionStart();
		int end = textPane.getSelectionEnd();
		btnNewSection.setEnabled(end > start);
	}
	
	public Tree toTree() {
		Tree tree = new Tree();
		// Sorting changes the panel's own list, so sections are written in start order.
		sortSections();
		for (Section section : sections) {
			tree.add(new Tree("section").set("start", section.start).set("end", section.end));
		}
		tree.setUnquotedString("text", getText());
		
		return tree;
	}

	private void sortSections() {
		Collections.sort(sections, new Comparator<Section>() {
			
			@Override
			public int compare(Section o1, Section o2) {
				// Document offsets are non-negative and at most the text length, so this
				// subtraction cannot overflow.
				return o1.start - o2.start;
			}
		});
	}

	public void fromTree(Tree tree) {
		String text = tree.getUnquotedString("text");
		// Loads the text first, because setText clears any sections; each section added afterwards
		// uses offsets into this text.
		setText(text);
		for (Tree t : tree.namelessChildren()) {
			if (t.getName().equals("section")) {
				// Each call selects its section, so after loading the last section read is yellow
				// and the others are green.
				newSection(t.getInt("start"), t.getInt("end"));
			}
		}
	}

	public void addButton(JButton button) {
		// Extra buttons go into the same control panel, below the three built in the constructor.
		controlPanel.add(button);
	}

	public void clear() {
		setText("");
	}

}
