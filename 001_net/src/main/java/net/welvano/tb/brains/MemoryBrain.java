/*
 * Keeps brain files as trees in a map keyed by file name instead of in persistent storage, and
 * drops every log entry.
 */
package net.welvano.tb.brains;

import cytaren.util.Tree;
import cytaren.util.TreePersistence;

import java.util.HashMap;
import java.util.Map;

public class MemoryBrain extends Brain {

	Map<String, Tree> files = new HashMap<String, Tree>();

	@Override
	public TreePersistence getPersistence(final String fileName) {
		return new TreePersistence() {
			public Tree load() {
				Tree result = files.get(fileName);
				// Returns a clone of the stored tree, or null when nothing was stored under this
				// name.
				return result != null ? result.clone() : null;
			}
			public Tree load(Tree defaultTree) {
				Tree result = files.get(fileName);
				return result != null ? result : defaultTree;
			}
			public void store(Tree tree) {
				// Storing null deletes the entry, so fileExists reports false afterwards.
				if ( tree == null )
					files.remove(fileName);
				else
					files.put(fileName, new Tree(tree));
			}
			public boolean fileExists() {
				return files.containsKey(fileName);
			}
		};
	}

	@Override
	protected BrainLogWriter makeLogWriter() {
		return new BrainLogWriter() {
			public void log(Tree tree) {}
		};
	}

}
