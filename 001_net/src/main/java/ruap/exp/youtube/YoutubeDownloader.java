/*
 * Scrapes a video watch page: load fetches the HTML, and parseHtml fills title and foundVideos,
 * one FoundVideo per format entry in the page. Pages showing the age or captcha markers are
 * rejected before anything is read from them. A later call replaces foundVideos but keeps the old
 * title when no title tag is found.
 */
package ruap.exp.youtube;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeDownloader {

	public List<FoundVideo> foundVideos = new ArrayList<FoundVideo>();
	
	public String title;
	
	public void load(String url) throws YouTubeException, IOException {
		System.out.println("Loading " + url);
		StringBuffer buf = new StringBuffer();
		URL theUrl = new URL(url);
		InputStream in =theUrl.openStream();
		try {
			// The page is UTF-8, as YouTube serves it.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			while (true) {
				String line = reader.readLine();
				if (line == null) break;
				// Each line gets a newline back, so the parser sees the page with its line breaks
				// intact.
				buf.append(line).append("\n");
			}
		} finally {
			in.close();
		}
		parseHtml(buf.toString());
	}

	public void parseHtml(String html) throws YouTubeException {
		// Both checks run before any field changes, so a rejected page leaves title and
		// foundVideos as they were.
		if (html.indexOf("verify-age-thumb") >= 0) throw new YouTubeException("Adult video detected");
		if (html.indexOf("das_captcha") >= 0) throw new YouTubeException("Captcha found, can't load video");

		Matcher m;
		
		m = Pattern.compile("<meta\\s+name=\"title\"\\s+content=\"(.*?)\"")
			.matcher(html);
		if (m.find()) {
			title = m.group(1);
		}

		// Takes the fmt_url_map value up to the first &; without it no list is built and
		// foundVideos stays unchanged.
		m = Pattern.compile("fmt_url_map=(.*?)&").matcher(html);
		if (!m.find()) {
			throw new YouTubeException("Error locating download URLs");
		}
		String fmt_url = URLDecoder.decode(m.group(1));
		m = Pattern.compile("^(.*?)\\\\u0026").matcher(fmt_url);
		if (m.find()) fmt_url = m.group(1);

		String[] urls = fmt_url.split(",");
		foundVideos = new ArrayList<FoundVideo>();
		for (String url : urls) {
			// each entry is "format|url"
			String[] parts = url.split("\\|");
			if (parts.length>=2) {
				FoundVideo f = new FoundVideo(parts[0], parts[1]);
				foundVideos.add(f);
			}
		}
		
	}

	
}
