/*
 * Stores a playlist in a tree file. Each nameless child holds either a file path or a goto row,
 * and a separate named key holds the cursor. get reads the entries back in order. set replaces
 * every nameless child and stores the tree, leaving the cursor as it was. Every call reloads the
 * tree from the file.
 */
package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.MemoryDir;

/**
 * store the playlist.
 */
public class PlaylistDB  {

	String file = MemoryDir.getPath("playlist.txt");
	private FileTreePersistence treePersistence;
	
	/** the cursor returned when none is stored. */
	private static final int defaultCursor = -1;
	
	public PlaylistDB() {
		treePersistence = new FileTreePersistence(file);
	}

	public List<PLEntry> get() {
		return get(getTree());
	}
	
	private Tree getTree() {
		return treePersistence.loadNotNull();
	}

	private List<PLEntry> get(Tree tree) {
		List<PLEntry> list = new ArrayList<PLEntry>();
		for (int i=0; i<tree.namelessChildrenCount(); i++) {
			Tree t = tree.get(i);
			String file = t.getUnquotedString("file");
			PLEntry entry;
			// A child without a "file" key is read as a goto entry.
			if (file != null)
				entry = new PLEntry(file);
			else
				entry = PLEntry.goTo(t.getInt("goto"));
			list.add(entry);
		}
		return list;
	}

	public void set(List<PLEntry> list) {
		Tree tree = getTree();
		// Clearing only the unnamed children makes set replace the list instead of appending to
		// it, while named keys such as "cursor" survive.
		tree.removeUnnamedChildren();
		for (PLEntry entry : list) {
			if (entry.audioFile!=null) {
				tree.add(new Tree().setUnquotedString("file", entry.audioFile));
			} else {
				// An entry with no audio file must have goToRow set, because that value is unboxed
				// into an int here.
				tree.add(new Tree().setInt("goto", entry.goToRow));
			}
		}
		treePersistence.store(tree);
	}

	public void setCursor(int cursor) {
		treePersistence.store(getTree().setInt("cursor", cursor));
	}

	/** retrieve the cursor (the focused playlist entry), -1 if none is stored */
	public int getCursor() {
		return getTree().getInt("cursor", defaultCursor);
	}

}
