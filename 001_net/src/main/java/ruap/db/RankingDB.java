package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.HashMap;
import java.util.Map;

import prophecy.common.MemoryDir;

/**
 * store rankings keyed by name.
 */
public class RankingDB  {

	String file = MemoryDir.getPath("action-rankings.txt");
	private FileTreePersistence treePersistence;
	
	public RankingDB() {
		treePersistence = new FileTreePersistence(file);
	}

	/** retrieve a map of name->ranking */
	public Map<String,String> get() {
		// An empty tree is the fallback, so a missing file gives an empty map.
		return get(treePersistence.load(new Tree()));
	}
	
	private Map<String, String> get(Tree tree) {
		Map<String,String> map = new HashMap();
		// Each named key is one name, and its unquoted value is the ranking.
		for (String name : tree.names())
			map.put(name, tree.getUnquotedString(name));
		return map;
	}

	/** set the ranking for the given name, replacing any previous one. */
	public void setRanking(String name, String ranking) {
		// Reloads before writing, so rankings for other names are kept.
		Tree tree = treePersistence.load(new Tree());
		tree.setUnquotedString(name, ranking);
		treePersistence.store(tree);
	}
	
}
