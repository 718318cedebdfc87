package magic;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.remote.DiskSnippetCache;
import net.welvano.tb.remote.RunCmd;
import net.welvano.tb.remote.ServerConnection;

/**
 * Runs snippets by ID; the snippets it loads stay in the user's disk snippet cache.
 */
public class Magic {

	/** Runs the snippet on the input and returns its result as text. */
	public static String perform(long snippetID, String input) throws IOException {
		return RunCmd.runCmd("#" + snippetID, input, new ServerConnection());
	}

	public static Cache getCache() {
		return new Cache(DiskSnippetCache.getUserCache().getDir());
	}

	public static class Cache extends DiskSnippetCache {
		public Cache(File dir) {
			super(dir);
		}

		/** The cached text, or null if the snippet was never loaded. */
		public String getSnippet(long snippetID) throws IOException {
			return get(snippetID);
		}
	}
}
