package ruap.exp.youtube;

/**
 * One download a watch page offers: the format (see YoutubeFormats) and the URL of the video.
 */
public class FoundVideo {
	public String formatID;
	public String url;

	public FoundVideo(String formatID, String url) {
		this.formatID = formatID;
		this.url = url;
	}
}
