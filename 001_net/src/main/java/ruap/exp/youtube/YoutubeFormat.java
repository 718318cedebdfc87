package ruap.exp.youtube;

public class YoutubeFormat {
	public String id;
	/** file extension of the video, without the dot */
	public String extension;
	/** the quality, as shown to the user */
	public String name;

	public YoutubeFormat(String id, String extension, String name) {
		this.id = id;
		this.extension = extension;
		this.name = name;
	}
}
