/*
 * Writes and reads playlists as text files in the Cp1252 encoding, one audio file per line with
 * CRLF line ends. Entries without an audio file are kept as # GOTO n lines, so a save followed by
 * a load gives back jump entries as well as files.
 */
package ruap.playlist;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ruap.db.PLEntry;

public class M3UInOut {
	public static void saveM3U(List<PLEntry> playlist, File theFile) throws IOException {
		StringBuffer buf = new StringBuffer();
		for (int row=0; row<playlist.size(); row++) {
			PLEntry entry = playlist.get(row);
			// An entry with an audio file is written as a file line, and any other entry is
			// written as a jump to its goToRow.
			if (entry.audioFile!=null) buf.append(entry.audioFile+"\r\n");
			else buf.append("# GOTO "+entry.goToRow+"\r\n");
		}
		FileUtil.saveTextFile(theFile, buf.toString(), "Cp1252");
	}
	
	public static List<PLEntry> loadM3U(File theFile) throws IOException {
		String contents = FileUtil.loadTextFile(theFile, null, "Cp1252");
		// Null is passed on when the file could not be read, so callers must check for it.
		if (contents == null) return null;
		File dir = theFile.getParentFile(); 
		List<PLEntry> playlist = new ArrayList<PLEntry>();
		// Both CRLF and LF line ends are accepted.
		String[] lines = contents.split("\r?\n");
		for (String line : lines) {
			line = line.trim();
			if (line.startsWith("# GOTO ")) {
				// The prefix # GOTO is 7 characters, so # GOTO 3 becomes a jump to row 3; a
				// non-numeric value throws NumberFormatException.
				playlist.add(PLEntry.goTo(Integer.parseInt(line.substring(7))));
			} else if (line.startsWith("#")) {
				// other comment lines are skipped
			} else {
				// Each file line is resolved against the playlist's own directory.
				File audioFile = FileUtil.dirPlusFile(dir, line); 
				playlist.add(new PLEntry(audioFile));
			}
		}
		return playlist; 
	}
}
