package ruap.util;

import cytaren.util.Tree;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

public class RuapUtil {
	/** The file types the player (javazoom BasicPlayer with its MP3 decoder) can play. */
	static final String[] audioExtensions = {".mp3", ".wav", ".au", ".aif", ".aiff"};

	public static boolean isAudioFile(File file) {
		String name = file.getName().toLowerCase();
		for (String extension : audioExtensions)
			if (name.endsWith(extension)) return true;
		return false;
	}

	/** The canonical form of the path ("..", links resolved); the absolute one if that fails. */
	public static File canonicalizePath(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException e) {
			return file.getAbsoluteFile();
		}
	}

	/** The file name in quotes, then its directory, e.g. "song.mp3" (in /music). */
	public static String formatFilePathWithQuotes(String path) {
		File file = new File(path);
		String text = "\"" + file.getName() + "\"";
		return file.getParent() == null ? text : text + " (in " + file.getParent() + ")";
	}

	/** Reads a rectangle stored by rectToTree; null for null. */
	public static Rectangle treeToRect(Tree t) {
		if (t == null) return null;
		return new Rectangle(t.getInt("x"), t.getInt("y"), t.getInt("w"), t.getInt("h"));
	}

	public static Tree rectToTree(Rectangle r) {
		return new Tree().setInt("x", r.x).setInt("y", r.y).setInt("w", r.width).setInt("h", r.height);
	}
}
