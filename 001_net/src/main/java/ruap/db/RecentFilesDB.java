package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.MemoryDir;

/** convenience wrapper around FileTreePersistence  */
public class RecentFilesDB {
	String file = MemoryDir.getPath("recent-files.txt");
	private FileTreePersistence treePersistence;
	int maxSize = 100;
	
	public RecentFilesDB() {
		treePersistence = new FileTreePersistence(file);
	}
	
	public List<String> get() {
		return get(treePersistence.load(new Tree()));
	}
	
	private List<String> get(Tree tree) {
		List<String> list = new ArrayList();
		for (int i=0; i<tree.namelessChildrenCount(); i++)
			list.add(tree.getUnquotedString(i));
		return list;
	}
	
	/** queue this file (or move it to the end), dropping the oldest one beyond maxSize */
	public void addFile(String file) {
		Tree tree = treePersistence.load(new Tree());
		// Deleting first makes a repeated file move to the end instead of appearing twice.
		tree.deleteUnquotedString(file);
		tree.addUnquotedString(file);
		// The oldest entry is at index 0. At most one entry is dropped per call, so 101 entries
		// become 100.
		if (tree.namelessChildrenCount() > maxSize) 
			tree.remove(0);
		treePersistence.store(tree);
	}

	/** check if the file is there. */
	public boolean contains(String path) {
		return get().contains(path);
	}

	/** if that file is contained, delete it */
	public void dropFile(String path) {
		Tree tree = treePersistence.load(new Tree());
		// Nothing is written when the path is absent.
		if (get(tree).contains(path)) {
			tree.deleteUnquotedString(path);
			treePersistence.store(tree);
		}
	}
	
}
