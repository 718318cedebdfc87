package ruap.db;

import java.io.File;

/**
 * Represents either the path of a real file, or a goTo index.
 */
public class PLEntry {
	
	/** path of the audio file, if this entry is a file. */
	public String audioFile;
	
	/** the target row if this entry is no audio file; null otherwise. */
	public Integer goToRow;
	
	public PLEntry(File file) {
		audioFile = file.getPath();
	}

	public PLEntry(String file) {
		audioFile = file;
	}
	
	/**
	 * Leaves both fields null; goTo fills in goToRow afterwards.
	 */
	public PLEntry() {
		
	}

	public static PLEntry goTo(int row) {
		PLEntry entry = new PLEntry();
		// A goto entry keeps audioFile null, and that is how PlaylistDB tells the two kinds apart.
		entry.goToRow = row;
		return entry;
	}
	
}
