package tb.gui;

import cytaren.util.LetterLayout;
import cytaren.util.Tree;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A window content described as a tree, so a brain can answer with one, e.g.
 * tb.gui.GUIMaker(label "Your name:", textfield, checkbox "Remember me", button OK). The children
 * are shown top to bottom; each is label, textfield, textarea, checkbox or button, with an optional
 * text.
 */
public class GUIMaker {
	private Tree tree;

	public GUIMaker(Tree tree) {
		this.tree = tree;
	}

	public JComponent makeUI() {
		JPanel panel = new JPanel(LetterLayout.stalactite());
		for (Tree t : tree.namelessChildren())
			panel.add(makeComponent(t.getName(), t.getString(0, "")));
		return panel;
	}

	private JComponent makeComponent(String type, String text) {
		switch (type) {
			case "label": return new JLabel(text);
			case "textfield": return new JTextField(text);
			case "textarea": return new JScrollPane(new JTextArea(text, 5, 30));
			case "checkbox": return new JCheckBox(text);
			case "button": return new JButton(text);
			default: throw new RuntimeException("Unknown GUI element: " + type);
		}
	}
}
