package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.MemoryDir;

/**
 * store standard directories as a list of paths.
 */
public class StandardDirsDB {

	String file = MemoryDir.getPath("standard-dirs.txt");
	private FileTreePersistence treePersistence;
	
	public StandardDirsDB() {
		treePersistence = new FileTreePersistence(file);
	}

	/** retrieve a list of standard directories */
	public List<String> getStandardDirs() {
		return getStandardDirs(treePersistence.load(new Tree()));
	}
	
	private List<String> getStandardDirs(Tree tree) {
		List<String> list = new ArrayList();
		// Each unnamed child is one path, kept in the order it was added.
		for (int i=0; i<tree.namelessChildrenCount(); i++)
			list.add(tree.getUnquotedString(i));
		return list;
	}

	/** add a new standard directory to the list */
	public void addStandardDir(String dir) {
		Tree tree = treePersistence.load(new Tree());
		// A dir that is already listed is skipped, and nothing is written in that case.
		if (!getStandardDirs(tree).contains(dir)) {
			tree.addUnquotedString(dir);
			treePersistence.store(tree);
		}
	}

	public boolean contains(String path) {
		return getStandardDirs().contains(path);
	}

	/** if that dir is contained, delete it */
	public void dropStandardDir(String dir) {
		Tree tree = treePersistence.load(new Tree());
		// The file is stored only when something was actually removed.
		if (getStandardDirs(tree).contains(dir)) {
			tree.deleteUnquotedString(dir);
			treePersistence.store(tree);
		}
	}
	
}
