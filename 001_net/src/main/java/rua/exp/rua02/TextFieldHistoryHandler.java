/*
 * Keeps a most-recent-first history of the texts typed into an editable combo box and stores it in
 * a MiniDB under the key tree ("combobox items", id). Each item is a nameless child whose name is
 * the text. The constructor loads the history into the combo box model, and save moves or adds the
 * current text to the front, writes it back and reloads the model. getMostRecentItem reads the
 * same key without needing a handler instance.
 */
package rua.exp.rua02;

import cytaren.util.Tree;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import net.welvano.tb.tb02.MiniDB;

public class TextFieldHistoryHandler {

	private final MiniDB db;
	private final JComboBox comboBox;
	private final String id;
	
	public TextFieldHistoryHandler(MiniDB db,
			JComboBox comboBox, String id) {
		super();
		this.db = db;
		this.comboBox = comboBox;
		this.id = id;
		
		// Editable so the user can type a new text; save reads it back from the editor.
		comboBox.setEditable(true);

		Tree key = new Tree("combobox items", id);
		Tree tree = db.get(key);
		
		// The tree is null when nothing has been saved for this id, which gives an empty model.
		reloadComboBoxItems(tree);
	}

	private void reloadComboBoxItems(Tree tree) {
		Vector<String> items = new Vector<String>();
		if (tree != null) {
			for (Tree t : tree.namelessChildren()) {
				items.add(t.getName());			
			}
		}
		
		// A DefaultComboBoxModel built from a non-empty vector selects its first element, so the
		// newest item is shown.
		comboBox.setModel(new DefaultComboBoxModel(items));
	}
	
	/**
	 * Put the current text from the combo box in the history,
	 * discarding an older item if one is found.
	 */
	public void save() {
		String text = (String) comboBox.getEditor().getItem();
		// Empty or null text is never stored.
		if (text == null || text.length() == 0)
			return;
		
		
		Tree key = new Tree("combobox items", id);
		Tree tree = db.get(key, new Tree());
		
		List<Tree> namelessChildren = tree.namelessChildren();
		for (int i = 0, namelessChildrenSize = namelessChildren.size(); i < namelessChildrenSize; i++) {
			Tree t = namelessChildren.get(i);
			if (t.getName().equals(text)) {
				// Text that is already the newest item causes no write at all.
				if (i == 0)
					return;
				// A duplicate is removed before the insert at the front. Saving "a" with history
				// [b, a, c] gives [a, b, c].
				tree.remove(i);
				break;
			}
		}
		tree.addUnquotedString(0, text);
		db.set(key, tree);
		
		reloadComboBoxItems(tree);
	}
	
	public static String getMostRecentItem(MiniDB db, String id) {
		Tree key = new Tree("combobox items", id);
		Tree tree = db.get(key, new Tree());
		
		// Index 0 holds the newest item. A history never saved gives null.
		return tree.getString(0);
	}
	
}
