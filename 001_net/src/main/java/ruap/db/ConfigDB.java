package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.awt.Rectangle;

import prophecy.common.MemoryDir;

import ruap.util.RuapUtil;

/** store configuration such as volume, main window state and recently browsed directory. */
public class ConfigDB {
	/** tree file where the config data is stored. */
	String file = MemoryDir.getPath("config.txt");

	/** tree persistence for the config tree. */
	private FileTreePersistence treePersistence;
	
	/**
	 * Returned by getVolume when no volume has been stored.
	 */
	public final int defaultVolume = 50;
	
	public ConfigDB() {

		treePersistence = new FileTreePersistence(file);
	}

	public int getVolume() {
		return getTree().getInt("volume", defaultVolume);
	}
	
	public void setVolume(int volume) {
		// Each setter reloads the file and stores the whole tree, so every change is written
		// immediately.
		treePersistence.store(getTree().setInt("volume", volume));
	}
	
	/**
	 * @return ensured non-null config tree.
	 * */
	private Tree getTree() {
		return treePersistence.loadNotNull();
	}

	public Rectangle getMainWindowBounds() {
		Tree t = getTree().get("mainWindowBounds");
		return RuapUtil.treeToRect(t);
	}
	
	public void setMainWindowBounds(Rectangle r, boolean maximized) {
		Tree tree = getTree();
		tree.setBool("mainWindowMaximized", maximized);
		// Bounds are written only when the window is not maximized, so maximizing keeps the last
		// normal-size rectangle.
		if (!maximized)
			tree.set("mainWindowBounds", RuapUtil.rectToTree(r));
		treePersistence.store(tree);
	}

	public boolean getMainWindowMaximized() {
		return getTree().getBool("mainWindowMaximized", false);
	}

	public void setMainWindowSplit(float dividerLocation) {
		treePersistence.store(getTree().setFloat("mainWindowSplit", dividerLocation));
	}
	
	public float getMainWindowSplit() {
		// Returns 0.5 when no split position is stored.
		return getTree().getFloat("mainWindowSplit", 0.5f);
	}
	
	/**
	 * @return the recently browsed directory. NOT ensured to be non-null.
	 * */
	public String getRecentlyBrowsedDir() {
		return getTree().getUnquotedString("recentlyBrowsed", null);
	}

	public void setRecentlyBrowsedDir(String dir) {
		treePersistence.store(getTree().setUnquotedString("recentlyBrowsed", dir));
	}

	public String getLastYouTubeURL() {
		// Unlike getRecentlyBrowsedDir, this passes no default value.
		return getTree().getUnquotedString("lastYouTubeURL");
	}
	
	public void setLastYouTubeURL(String url) {
		treePersistence.store(getTree().setUnquotedString("lastYouTubeURL", url));
	}

}
