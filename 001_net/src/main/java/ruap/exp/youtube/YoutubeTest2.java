/*
 * Loads one watch page with YoutubeDownloader and prints how many videos were found and each one's
 * url.
 */
package ruap.exp.youtube;

import java.io.IOException;

public class YoutubeTest2 {
	public static void main(String[] args) throws IOException, YouTubeException {
		YoutubeDownloader youtubeDownloader = new YoutubeDownloader();
		youtubeDownloader.load("http://www.youtube.com/watch?v=lOVP7GHJLII&feature=related");
		System.out.println("Videos found: " + youtubeDownloader.foundVideos.size());
		for (FoundVideo v : youtubeDownloader.foundVideos) {
			System.out.println(v.url);
		}
	}
}
