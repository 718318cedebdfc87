/*
 * Keeps a list of pages as the nameless children of one master Tree stored in a file. Each public
 * method loads the master tree from the file again, changes it and stores it back, so the file
 * holds the only shared state and nothing is cached between calls. Pages are found by their "name"
 * value when replaced, and by index when deleted.
 */
package rua.exp.rua02;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.List;

public class Persistence {

	private String fileName;

	private final FileTreePersistence persistence;

	public Persistence(String fileName) {
		this.fileName = fileName;
		persistence = getPersistence();
	}

	public void addPage(Tree tree) {
		Tree masterTree = getMasterTree();
		masterTree.add(tree);
		persistence.store(masterTree);
	}
	
	public boolean replacePage(Tree tree) {
		Tree masterTree = getMasterTree();
		// Only an existing page is replaced, the first one whose "name" matches; if no page has
		// that name the file stays unchanged and false is returned.
		int idx = findPage(masterTree, tree.getString("name"));
		if (idx >= 0) {
			masterTree.set(idx, tree);
			persistence.store(masterTree);
			return true;
		}
		return false;
	}
	
	private int findPage(Tree masterTree, String name) {
		// Indexes count nameless children only, the same indexes get and set use.
		for (int i = 0; i < masterTree.namelessChildrenCount(); i++) {
			if (name.equals(masterTree.get(i).getString("name"))) {
				return i;
			}
		}
		return -1;
	}

	private FileTreePersistence getPersistence() {
		return new FileTreePersistence(fileName);
	}

	/**
	 * The list comes from a freshly loaded tree; changes to it reach the file only if it is passed
	 * to setPages.
	 */
	public List<Tree> getPages() {
		Tree masterTree = getMasterTree();
		return masterTree.namelessChildren();
	}

	public String getFileName() {
		return fileName;
	}

	public void deletePage(int idx) {
		Tree masterTree = getMasterTree();
		masterTree.remove(idx);
		persistence.store(masterTree);
	}

	private Tree getMasterTree() {
		return persistence.load(new Tree());
	}

	public void createFile() {
		// Writes an empty tree only when nothing can be loaded, so an existing file keeps its
		// pages.
		if (persistence.load() == null) {
			persistence.store(new Tree());
		}
	}

	public void setPages(List<Tree> pages) {
		Tree masterTree = getMasterTree();
		// Replaces every page in one store, keeping the order of the given list.
		masterTree.removeAllNamelessChildren();
		masterTree.addAll(pages);
		persistence.store(masterTree);
	}
}
