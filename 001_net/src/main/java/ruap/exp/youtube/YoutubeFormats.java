/*
 * Fixed table of format ids with their file extension and quality label, searched by id.
 */
package ruap.exp.youtube;

public class YoutubeFormats {

	static YoutubeFormat[] formats = {
			format("13", "3gp", "Low Quality"),
			format("17", "3gp", "Medium Quality"),
			format("36", "3gp", "High Quality"),
			format("5", "flv", "Low Quality"),
			format("6", "flv", "Low Quality"),
			format("34", "flv", "High Quality (320p)"),
			format("35", "flv", "High Quality (480p)"),
			format("18", "mp4", "High Quality (480p)"),
			format("22", "mp4", "High Quality (720p)"),
			format("37", "mp4", "High Quality (1080p)"),
	};
	
	private static YoutubeFormat format(String id, String extension, String name) {
		return new YoutubeFormat(id, extension, name);
	}

	public static YoutubeFormat getFormat(String id) {
		for (YoutubeFormat format : formats) {
			// Linear search by exact id, so getFormat("22") gives the mp4 720p row and an unknown
			// id gives null.
			if (format.id.equals(id)) return format;
		}
		return null;
	}
}
